package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// A suspend lambda: j creates it for an argument, n is its body
public abstract class c50 extends SuspendLambda {
    public c50(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public abstract Continuation j(Object obj, Continuation continuation);

    public abstract Object n(Object obj);

    @Override
    protected final Object invokeSuspend(Object obj) {
        return n(obj);
    }
}
