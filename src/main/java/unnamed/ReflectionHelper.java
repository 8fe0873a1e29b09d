package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionHelper {
    public static final ReflectionFactory factory;

    public static ClassReference kClassOf(Class<?> cls) {
        factory.getClass();
        return new ClassReference(cls);
    }

    static {
        ReflectionFactory helper = null;
        try {
            Object instance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            helper = (ReflectionFactory) (instance instanceof ReflectionFactory ? instance : null);
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {}
        factory = helper != null ? helper : new ReflectionFactory();
    }
}
