package unnamed;

// A bridge to the object c
public final class lh {
    public final Object c;

    public lh(Object c) {
        this.c = c;
    }
}
