package unnamed;

// A bridge to the object target
public final class ObjectBridge {
    public final Object target;

    public ObjectBridge(Object target) {
        this.target = target;
    }
}
