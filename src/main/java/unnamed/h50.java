package unnamed;

import kotlin.jvm.functions.Function0;

// Lazy value: the factory runs once, on the first a()
public final class h50 {
    public final Function0 factory;
    public boolean done;
    public Object value;

    public h50(Function0 factory) {
        this.factory = factory;
    }

    public final synchronized Object a() {
        if (!done) {
            value = factory.invoke();
            done = true;
        }
        return value;
    }
}
