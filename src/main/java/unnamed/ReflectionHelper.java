package unnamed;

public abstract class ReflectionHelper {
    public static final sw factory;

    public static d6 kClassOf(Class<?> cls) {
        factory.getClass();
        return new d6(cls);
    }

    static {
        sw helper = null;
        try {
            Object instance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            helper = (sw) (instance instanceof sw ? instance : null);
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {}
        factory = helper != null ? helper : new sw();
    }
}
