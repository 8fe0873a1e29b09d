package unnamed;

// Value, listener and waiter list that FieldUpdaterHelper swaps
public class FutureState {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
