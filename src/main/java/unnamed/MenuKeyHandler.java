/*
 * Maps soft-key codes to actions: -7 returns to the menu screen, -5 asks the platform to open
 * Constants.adLink and ignores any exception, and every other code does nothing.
 */
package unnamed;

import Midlet.ApplicationMidlet;

public final class MenuKeyHandler {
    
    public GameCanvas game;
    ApplicationMidlet midlet;

    public MenuKeyHandler(GameCanvas game, ApplicationMidlet midlet) {
        this.game = game;
        this.midlet = midlet;
    }

    protected final void handleKey(int key) {
        switch (key) {
            case -7:
                // back to the menu screen
                midlet.StartMenuScreen();
                break;
            case -6:
                break;
            case -5:
                try {
                     game.midlet.platformRequest(Constants.adLink);
                } catch (Exception e) {
                    
                }
                break;
            case -2:
                break;
            case -1:
                break;
            default:
                break;
    }
}
}
