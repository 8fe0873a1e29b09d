package unnamed;

public final class FieldUpdaterHelper extends x60 {
    @Override 
    public final void setNext(t obj, t newNext) {
        obj.b = newNext;
    }

    @Override 
    public final void setThread(t obj, Thread newThread) {
        obj.a = newThread;
    }

    @Override 
    public final boolean casWaiter(u obj, q expect) {
        q update = q.b;
        synchronized (obj) {
            if (obj.d == expect) {
                obj.d = update;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override 
    public final boolean casValue(u obj, Object expect, Object update) {
        synchronized (obj) {
            if (obj.c == expect) {
                obj.c = update;
                return true;
            } else {
                return false;
            }
        }
    }

    @Override 
    public final boolean casNext(u obj, t expect, t update) {
        synchronized (obj) {
            if (obj.e == expect) {
                obj.e = update;
                return true;
            } else {
                return false;
            }
        }
    }
}
