package unnamed;

import java.util.HashMap;

// A store of StoredValue values by key
public final class PreferenceStore {
    public final HashMap values = new HashMap();

    public final void put(StoredValue value, String key) {
        values.put(key, value);
    }
}
