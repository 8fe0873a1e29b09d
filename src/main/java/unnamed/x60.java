package unnamed;

// Field updates of a waiter list, done by FieldUpdaterHelper
public abstract class x60 {
    public abstract void setNext(t obj, t newNext);

    public abstract void setThread(t obj, Thread newThread);

    public abstract boolean casWaiter(u obj, q expect);

    public abstract boolean casValue(u obj, Object expect, Object update);

    public abstract boolean casNext(u obj, t expect, t update);
}
