package unnamed;

// A waiting thread and the next waiter
public final class t {
    public volatile Thread a;
    public volatile t b;
}
