package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class cm {
    public static Object getCOROUTINE_SUSPENDED() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
