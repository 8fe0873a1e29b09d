package unnamed;

// an asset path matcher of the books reader
public final class BookAssetEntry {
    public final AssetHandler handler;

    public BookAssetEntry(AssetHandler handler) {
        this.handler = handler;
    }
}
