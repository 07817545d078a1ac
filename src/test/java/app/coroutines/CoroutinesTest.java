/*
 * Checks the bookkeeping of a two-argument suspend lambda built on TwoArgSuspendLambda, without
 * ever running it. Lambda supplies the pieces such a lambda needs. Interceptor records each
 * continuation handed back to it. completion() builds a do-nothing continuation whose context the
 * lambda reports as its own. The single test checks the lambda's context, arity and text form,
 * then how releaseIntercepted treats a continuation stored as intercepted compared with the lambda
 * itself.
 */
package app.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutinesTest {
    // Shaped as the compiler shapes a two-argument suspend lambda.
    static final class Lambda extends TwoArgSuspendLambda implements Function2<Object, Object, Object> {
        /**
         * The completion is the continuation the lambda reports to, and its context becomes the
         * lambda's context, which the test checks with assertSame.
         */
        Lambda(Continuation<Object> completion) {
            super(completion);
        }

        @Override
        public Object invoke(Object first, Object second) {
            // The test does not invoke the lambda; it only inspects what the base class derives
            // from the completion and the intercepted field.
            return null;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            return result;
        }
    }

    static final class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
        /**
         * Filled by releaseInterceptedContinuation in call order; the test reads both its contents
         * and its size.
         */
        final List<Continuation<?>> released = new ArrayList<>();

        Interceptor() {
            // Registering under ContinuationInterceptor.Key makes this element, used alone as a
            // context, the interceptor that a context lookup finds.
            super(ContinuationInterceptor.Key);
        }

        @Override
        public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
            // The test stores continuations in the intercepted field by hand, so only release is
            // exercised and interception is not expected to be asked for.
            throw new UnsupportedOperationException();
        }

        @Override
        public void releaseInterceptedContinuation(Continuation<?> continuation) {
            released.add(continuation);
        }

        @Override
        public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
            // Key lookup and removal go through ContinuationInterceptor's own default
            // implementations, which Java reaches through DefaultImpls.
            return ContinuationInterceptor.DefaultImpls.get(this, key);
        }

        @Override
        public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
            return ContinuationInterceptor.DefaultImpls.minusKey(this, key);
        }
    }

    static Continuation<Object> completion(CoroutineContext context) {
        // resumeWith discards results: this continuation only carries a context for the lambda to
        // report.
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
    }

    @Test
    public void contextReleaseArityAndText() {
        Interceptor interceptor = new Interceptor();
        Lambda lambda = new Lambda(completion(interceptor));
        assertSame(interceptor, lambda.getContext());
        assertEquals(2, lambda.getArity());
        assertTrue(lambda.toString().startsWith("Continuation at"));

        Continuation<Object> pending = completion(interceptor);
        // Simulates an earlier interception by storing pending where releaseIntercepted looks for
        // it.
        lambda.intercepted = pending;
        lambda.releaseIntercepted();
        assertEquals(List.of(pending), interceptor.released);
        // After release the field is reset to CompletedContinuation.INSTANCE rather than left
        // pointing at pending.
        assertSame(CompletedContinuation.INSTANCE, lambda.intercepted);

        // Never intercepted (the field is the continuation itself): the interceptor hears nothing.
        lambda.intercepted = lambda;
        lambda.releaseIntercepted();
        // The count stays at the one release from pending.
        assertEquals(1, interceptor.released.size());

        // With no completion, the text form drops the "Continuation at" prefix and names the
        // Function2 type instead.
        String text = new Lambda(null).toString();
        assertFalse(text.startsWith("Continuation at"));
        assertTrue(text, text.contains("Function2"));
    }
}
