package unnamed;

// A waiting thread and the next waiter
public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
