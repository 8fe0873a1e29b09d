package unnamed;

// A value kept in an lr store
public final class hu {
}
