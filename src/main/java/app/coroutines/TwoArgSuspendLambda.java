package app.coroutines;

import g6.p_2;

public abstract class TwoArgSuspendLambda extends InterceptedContinuation implements g6.f_2<Object> {
    public final int arity;

    @Override
    public final int getArity() {
        return this.arity;
    }

    public TwoArgSuspendLambda(z5.d_2 completion) {
        super(completion);
        // Arity is always 2, whatever completion is passed.
        this.arity = 2;
    }

    @Override
    public final String toString() {
        // When a is null, the lambda's own rendering replaces super.toString().
        if (this.a == null) {
            String rendered = p_2.a(this);
            g6.g_2.e("renderLambdaToString(this)", rendered);
            return rendered;
        }
        return super.toString();
    }
}
