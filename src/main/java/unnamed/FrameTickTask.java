package unnamed;

/**
 * A Frame (or timer) task is scheduled to execute after every specific time
 * period to determine when a new animation frame must be plotted.
 * 
 * @see AdWrapperScreen
 */
final class FrameTickTask extends java.util.TimerTask {

    // Members
    private AdWrapperScreen adWrapper;

    /**
     * Creates a new frame ticker task with the specified wrapper screen
     * 
     * @param wrapper A reference to the target wrapper screen
     */
    public FrameTickTask(AdWrapperScreen wrapper) {
        this.adWrapper = wrapper;
    }

    /**
     * Advances the spinner by one frame and leaves the wrapper screen after
     * 30 ticks.
     */
    public final void run() {
        // Increment the current frame for this spinner
    	adWrapper.loadingSprite.nextFrame();
    	adWrapper.elapsed++;
    	adWrapper.textX = adWrapper.textX - adWrapper.width / 12;
        System.out.println("count = "+adWrapper.elapsed);
        if(adWrapper.elapsed>=30) 
        {
        	if(adWrapper.isFirstRun)
        	{
        		adWrapper.midlet.StartLoadingScreen();
        	}
        	else
        	{
        		adWrapper.midlet.midpStop();
        	}
        	adWrapper.stopTimer();
        }
        
        // Paint the spinner
        adWrapper.repaint();
        adWrapper.serviceRepaints();
    }
}
