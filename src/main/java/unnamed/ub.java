package unnamed;

public final class ub {
    public static void g(String message) {
        throw new IllegalStateException(message);
    }
}
