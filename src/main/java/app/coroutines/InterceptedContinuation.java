package app.coroutines;

public abstract class InterceptedContinuation extends b6.a_2 {
    public transient z5.d_2<Object> intercepted;

    public InterceptedContinuation(z5.d_2<Object> completion) {
        // The context comes from completion.b(), or is null when completion is null.
        this(completion, completion != null ? completion.b() : null);
    }

    public InterceptedContinuation(z5.d_2<Object> completion, z5.f_2 context) {
        super(completion);
        this.context = context;
    }

    public final z5.f_2 context;

    @Override
    public final z5.f_2 b() {
        z5.f_2 context = this.context;
        g6.g_2.c(context);
        return context;
    }

    @Override
    public final void h() {
        z5.d_2<Object> intercepted = this.intercepted;
        // Only a non-null intercepted that is not this object is passed to the context's
        // interceptor. The field is set to b6.b_2.a in every case.
        if (intercepted != null && intercepted != this) {
            z5.f_2 context = this.context;
            g6.g_2.c(context);
            z5.e interceptor = (z5.e) context.get(z5.e.a_2.a);
            g6.g_2.c(interceptor);
            interceptor.s(intercepted);
        }
        this.intercepted = b6.b_2.a;
    }
}
