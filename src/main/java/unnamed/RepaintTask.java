/*
 * On each timer run it repaints the menu, moves the shared animation frame on, and fills in a
 * default ad when none is set. When ads are on, it also shows the ad banner once every 25 runs.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class RepaintTask extends TimerTask {

    private Constants menu;
    private int tickCount =1;

    public RepaintTask(Constants menu) {
        this.menu = menu;
    }

    public final void run() {
        menu.refresh();


        // Wraps from animFrameCount - 1 back to 0.
        if (Constants.animFrame < Constants.animFrameCount - 1) {
            Constants.animFrame++;
        } else {
            Constants.animFrame = 0;
        }

        if (Constants.adImage == null) {
            Constants.adImage = ProgressCanvas.addImage;
            Constants.adLink = "http://"+AppLinks.siteUrl;
            Constants.adSprite = new Sprite(Constants.adImage);
        }
        
        // tickCount is set to 0 and then incremented to 1, so later banners come exactly 25 runs
        // apart.
        if(tickCount % 25 == 0 && ApplicationMidlet.isAdOn.equals("true")){
         menu.showAdBanner();
         tickCount = 0;
        }
        tickCount++;
    }
}
