package unnamed;

public final class q {
    // marks the listener list as closed
    public static final q b = new q();
}
