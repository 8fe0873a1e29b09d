package unnamed;

// The object c with its id w, 0 when it has none yet
public final class ug {
    public final Object c;
    public final long w;

    public ug(Object c, long w) {
        this.c = c;
        this.w = w;
    }
}
