package unnamed;

// Field updates of a FutureState and its waiters, done by FieldUpdaterHelper
public abstract class AtomicHelper {
    public abstract void setNext(Waiter obj, Waiter newNext);

    public abstract void setThread(Waiter obj, Thread newThread);

    public abstract boolean casListeners(FutureState obj, Listener expect);

    public abstract boolean casValue(FutureState obj, Object expect, Object update);

    public abstract boolean casWaiters(FutureState obj, Waiter expect, Waiter update);
}
