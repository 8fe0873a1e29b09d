package unnamed;

import java.util.HashMap;

// A store of hu values by key
public final class lr {
    public final HashMap values = new HashMap();

    public final void d(hu value, String key) {
        values.put(key, value);
    }
}
