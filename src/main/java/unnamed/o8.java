package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// A suspend function's continuation; its body is n
public abstract class o8 extends ContinuationImpl {
    public o8(Continuation continuation) {
        super(continuation);
    }

    public abstract Object n(Object obj);

    @Override
    protected final Object invokeSuspend(Object obj) {
        return n(obj);
    }
}
