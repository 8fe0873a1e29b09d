package unnamed;

public final class FieldUpdaterHelper extends AtomicHelper {
    @Override 
    public final void setNext(Waiter obj, Waiter newNext) {
        obj.next = newNext;
    }

    @Override 
    public final void setThread(Waiter obj, Thread newThread) {
        obj.thread = newThread;
    }

    @Override 
    public final boolean casListeners(FutureState obj, Listener expect) {
        synchronized (obj) {
            if (obj.listeners == expect) {
                obj.listeners = Listener.CLOSED;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override 
    public final boolean casValue(FutureState obj, Object expect, Object update) {
        synchronized (obj) {
            if (obj.value == expect) {
                obj.value = update;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override 
    public final boolean casWaiters(FutureState obj, Waiter expect, Waiter update) {
        synchronized (obj) {
            if (obj.waiters == expect) {
                obj.waiters = update;
                return true;
            } else {
                return false;
            }
        }
    }
}
