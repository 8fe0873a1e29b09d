package unnamed;

// The object target with its id, 0 when it has none yet
public final class IdentifiedObject {
    public final Object target;
    public final long id;

    public IdentifiedObject(Object target, long id) {
        this.target = target;
        this.id = id;
    }
}
