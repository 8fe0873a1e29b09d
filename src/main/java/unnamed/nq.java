package unnamed;

import kotlin.jvm.functions.Function0;

public final class nq implements Function0 {
    public final int kind;

    public nq(int kind) {
        this.kind = kind;
    }

    // kind 1: lh's own id getter, or null where it has none
    @Override
    public final Object invoke() {
        try {
            return lh.class.getMethod("getId");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
