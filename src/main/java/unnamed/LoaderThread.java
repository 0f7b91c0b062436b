package unnamed;

/**
 * Looks up the device's user agent once, for the first AdLoader created.
 */
final class LoaderThread extends Thread {

    private AdLoader loader;

    LoaderThread(AdLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        AdLoader.fetchUserAgent(loader);
    }
}
