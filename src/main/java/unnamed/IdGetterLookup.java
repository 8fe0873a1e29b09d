package unnamed;

import kotlin.jvm.functions.Function0;

public final class IdGetterLookup implements Function0 {
    public final int kind;

    public IdGetterLookup(int kind) {
        this.kind = kind;
    }

    // kind 1: ObjectBridge's own id getter, or null where it has none
    @Override
    public final Object invoke() {
        try {
            return ObjectBridge.class.getMethod("getId");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
