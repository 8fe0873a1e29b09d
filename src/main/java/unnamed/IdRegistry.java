package unnamed;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class IdRegistry {
    public static final IdRegistry instance = new IdRegistry();

    public static final Lazy methodLookup;

    public static final WeakHashMap idMap;

    public static long nextId;

    static {
        nq factory = new nq(1);
        methodLookup = LazyKt.lazy(factory);
        idMap = new WeakHashMap();
        methodCache = new WeakHashMap();
        nextId = -1;
    }

    // Hands out decreasing negative ids for objects seen for the first time
    public final synchronized long assignId(Object obj) {
        long idFromInternalMap;
        Long valueOf = (Long) idMap.get(obj);

        if (valueOf == null) {
            valueOf = Long.valueOf(nextId);
            nextId--;
            idMap.put(obj, valueOf);
        }

        idFromInternalMap = valueOf;

        return idFromInternalMap;
    }

    public static final WeakHashMap methodCache;

    public final synchronized long identityOf(lh bridge) {
        Object obj = methodCache.get(bridge);

        if (obj == null) {
            long id = 0L;
            Method m = (Method) methodLookup.getValue();
            if (m != null) {
                try {
                    Object result = m.invoke(bridge);
                    id = (Long) result;
                } catch (Exception ignored) { }
            }
            if (id == 0L) {
                id = IdRegistry.instance.assignId(bridge.c);
            }
            obj = Long.valueOf(id);
            methodCache.put(bridge, obj);
        }
        return ((Number) obj).longValue();
    }

    public final synchronized long idOf(ug ug) {
        long w = ug.w;
        if (w == 0L) {
            w = assignId(ug.c);
        } else {
            idMap.put(ug.c, Long.valueOf(w));
        }
        return w;
    }
}
