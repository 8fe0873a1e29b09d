package unnamed;

public final class Listener {
    // marks the listener list as closed
    public static final Listener CLOSED = new Listener();
}
