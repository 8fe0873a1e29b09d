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
        methodLookup = LazyKt.lazy(new IdGetterLookup(1));
        idMap = new WeakHashMap();
        methodCache = new WeakHashMap();
        nextId = -1;
    }

    // Hands out decreasing negative ids for objects seen for the first time
    public final synchronized long assignId(Object obj) {
        Long id = (Long) idMap.get(obj);

        if (id == null) {
            id = Long.valueOf(nextId);
            nextId--;
            idMap.put(obj, id);
        }

        return id;
    }

    public static final WeakHashMap methodCache;

    public final synchronized long identityOf(ObjectBridge bridge) {
        Object obj = methodCache.get(bridge);

        if (obj == null) {
            long id = 0L;
            Method m = (Method) methodLookup.getValue();
            if (m != null) {
                try {
                    id = (Long) m.invoke(bridge);
                } catch (Exception ignored) { }
            }
            if (id == 0L) {
                id = IdRegistry.instance.assignId(bridge.target);
            }
            obj = Long.valueOf(id);
            methodCache.put(bridge, obj);
        }
        return ((Number) obj).longValue();
    }

    public final synchronized long idOf(IdentifiedObject entry) {
        long id = entry.id;
        if (id == 0L) {
            id = assignId(entry.target);
        } else {
            idMap.put(entry.target, Long.valueOf(id));
        }
        return id;
    }
}
