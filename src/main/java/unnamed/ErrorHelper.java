package unnamed;

public final class ErrorHelper {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
