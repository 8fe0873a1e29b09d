package unnamed;

// A value kept in a PreferenceStore
public final class StoredValue {
}
