package unnamed;

/**
 * Requests one ad for its AdLoader, off the caller's thread.
 */
final class SetupThread extends Thread {

    private AdLoader loader;

    SetupThread(AdLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        AdLoader.loadAds(loader);
    }
}
