package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's backdrop: the common background, with the ceiling strip centred on the top margin
 * and the track centred on the bottom one. The strips move with the board.
 */
public final class Background {

    private GameCanvas canvas;
    public Image[] ceilings = new Image[1];
    public Image[] tracks = new Image[1];
    private int offset = 0;

    public Background(GameCanvas canvas) {
        this.canvas = canvas;
        try {
            ceilings[0] = ProgressCanvas.scaleImage(Image.createImage("/res/game/ceiling.png"), canvas.width, canvas.height / 16);
            tracks[0] = ProgressCanvas.scaleImage(Image.createImage("/res/game/track.png"), canvas.width, canvas.height / 16);
        } catch (IOException e) {
            System.out.println("LOAD IMAGE ERROR BACKGROUND");
        }
    }

    public final void move() {
        offset = (offset + GameCanvas.scrollStep) % canvas.width;
    }

    public final void paint(Graphics g) {
        Constants.paintBackground(g, Sprite.TRANS_NONE);
        // Each strip is drawn twice, side by side, so it wraps around as it moves.
        for (int x = -offset; x < canvas.width; x += canvas.width) {
            g.drawImage(ceilings[0], x, Constants.sideMargin, Graphics.LEFT | Graphics.VCENTER);
            g.drawImage(tracks[0], x, canvas.height - Constants.sideMargin, Graphics.LEFT | Graphics.VCENTER);
        }
    }
}
