package unnamed;

// Value, listener and waiter list that FieldUpdaterHelper swaps
public class u {
    public volatile Object c;
    public volatile q d;
    public volatile t e;
}
