package unnamed;

/**
 * A timer task which refreshes the loading screen each time it runs.
 * 
 * @see ProgressCanvas
 */
final class AdRefreshTask extends java.util.TimerTask {

    private ProgressCanvas loadingScreen;

    /**
     * Creates a new refresh task
     * 
     * @param frame A reference to the loading screen
     */
    public AdRefreshTask(ProgressCanvas frame) {
        this.loadingScreen = frame;
    }

    /**
     * Used by the timer to execute the task
     */
    public final void run() {
        loadingScreen.refresh();
    }
}
