package unnamed;

// told whether the class model is ready
public interface ModelReadyListener {
    void onModelReady(Boolean ready);
}
