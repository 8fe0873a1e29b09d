package unnamed;

// told whether the class model is ready
public interface cr {
    void d(Boolean ready);
}
