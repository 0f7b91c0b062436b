package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The page shown before each board; it stays null, and the page is skipped, when its image is
 * missing.
 */
public final class InstructionsScreen {

    public Image backgroundImage = null;

    public InstructionsScreen(GameCanvas canvas) {
        try {
            backgroundImage = ProgressCanvas.scaleImage(Image.createImage("/res/game/instructions.png"), canvas.width, canvas.height);
        } catch (IOException e) {
            System.out.println("LOAD IMAGE ERROR INSTRUCTIONS");
        }
    }

    final void paint(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
