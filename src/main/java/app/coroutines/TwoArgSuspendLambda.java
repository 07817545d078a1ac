/*
 * Base class for suspend lambdas with two arguments. It inherits the context and interception
 * handling of InterceptedContinuation and reports an arity of 2 through FunctionBase. When no
 * completion is attached, toString renders the lambda through Kotlin reflection.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public abstract class TwoArgSuspendLambda extends InterceptedContinuation implements FunctionBase<Object> {
    public final int arity;

    @Override
    public final int getArity() {
        return this.arity;
    }

    public TwoArgSuspendLambda(Continuation completion) {
        super(completion);
        this.arity = 2;
    }

    @Override
    public final String toString() {
        // When completion is null, the lambda's own rendering replaces super.toString().
        if (getCompletion() == null) {
            String rendered = Reflection.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(rendered, "renderLambdaToString(this)");
            return rendered;
        }
        return super.toString();
    }
}
