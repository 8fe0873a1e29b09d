package unnamed;

// The scope a StringStoreContinuation runs in
public interface a9 {
}
