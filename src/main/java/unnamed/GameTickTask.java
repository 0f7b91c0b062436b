package unnamed;

import java.util.TimerTask;

/**
 * On each timer run it moves the game on while it is in play, blinks the full-screen ad's icons
 * while the ad is shown, and repaints the game.
 */
final class GameTickTask extends TimerTask {

    private GameCanvas game;

    public GameTickTask(GameCanvas gameCanvas) {
        this.game = gameCanvas;
    }

    public final void run() {
        if (GameCanvas.state == GameCanvas.STATE_PLAY) {
            game.player.update();
            game.coinLevel.advance();
            game.obstacles.scrollX -= GameCanvas.scrollStep;
            game.background.move();
        } else if (GameCanvas.state == GameCanvas.STATE_AD) {
            game.adManager.toggleFrame();
        }
        game.repaint();
        game.serviceRepaints();
    }
}
