package unnamed;

// Kotlin class reference of a Java class
public final class d6 {
    public final Class<?> jClass;

    public d6(Class<?> jClass) {
        this.jClass = jClass;
    }
}
