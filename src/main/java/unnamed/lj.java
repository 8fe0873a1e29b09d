package unnamed;

// A function of two arguments
public interface lj {
    Object e(Object obj, Object obj2);
}
