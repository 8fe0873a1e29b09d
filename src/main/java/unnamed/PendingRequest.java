package unnamed;

// A request waiting in GetAllContinuation
public final class PendingRequest {
}
