package unnamed;

public final class t40 {
    // equality of two strings, either may be null
    public static boolean x(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
