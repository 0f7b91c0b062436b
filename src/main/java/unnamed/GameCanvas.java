/*
 * Runs the game screen. The constructor builds the backdrop, player, coin board, obstacles,
 * instructions page, ad manager, key handler and, with sound on, the music, and sizes the obstacle
 * sprites and scrollStep from the coin cell. startGame resets the shared statics and starts one
 * GameTickTask timer, and endGame moves on to the ad or the game-over page. The static state
 * steers paint, the input handlers and the timer task alike.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game screen: it creates the player, the board of coins, the ground obstacles and the
 * full-screen ad, moves them on each timer run, draws them and passes them the keys and taps.
 * A hit ends the game; the ad, when one is held, then the game-over page follow.
 */
public final class GameCanvas extends Canvas {

    /**
     * The four pages the canvas moves through; state is static, so GameTickTask and the tests read
     * and set it without a canvas reference.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_INSTRUCTIONS = 1;
    public static final int STATE_AD = 2;
    public static final int STATE_GAME_OVER = 3;
    public static int state = STATE_PLAY;
    /**
     * Set only by endGame and cleared by startGame; it stays true on the ad and game-over pages.
     */
    public static boolean gameOver = false;
    /**
     * Pixels the board moves on each timer run; smaller than a cell, so it never skips one.
     */
    public static int scrollStep;
    ApplicationMidlet midlet;
    int width;
    int height;
    Background background;
    Swimmer player;
    CoinLevel coinLevel;
    BoardRenderer obstacles;
    InstructionsScreen instructionsScreen;
    AdManager adManager;
    private MenuKeyHandler keyHandler;
    private MusicPlayer music = null;
    private Timer timer;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * setFullScreenMode comes before getWidth and getHeight so the sizes cover the whole screen,
     * and width and height are set before the parts that read them are built.
     */
    public GameCanvas(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        width = getWidth();
        height = getHeight();
        background = new Background(this);
        player = new Swimmer(this);
        player.loadSprite();
        coinLevel = new CoinLevel(this);
        coinLevel.loadImages();
        // Read after loadImages; a cell of 24 pixels gives a step of 8, so the board crosses a
        // cell in three runs, while a cell under 3 pixels would give a step of 0.
        scrollStep = coinLevel.cellSize / 3;
        obstacles = new BoardRenderer(this);
        obstacles.tileSize = coinLevel.cellSize;
        try {
            obstacles.blockSprite = new Sprite(ProgressCanvas.scaleImage(Image.createImage("/res/game/elements/block.png"), obstacles.tileSize, obstacles.tileSize));
            obstacles.itemSprite = new Sprite(ProgressCanvas.scaleImage(Image.createImage("/res/game/elements/item.png"), obstacles.tileSize, obstacles.tileSize));
        } catch (IOException e) {
            System.out.println("LOAD IMAGE ERROR OBSTACLES");
        }
        instructionsScreen = new InstructionsScreen(this);
        adManager = new AdManager(midlet);
        adManager.loadIcons(width, height);
        keyHandler = new MenuKeyHandler(this, midlet);
        // Sound is a string flag; music stays null otherwise, and every use of it checks for null.
        if (ApplicationMidlet.isSoundOn.equals("true")) {
            music = new MusicPlayer();
            music.load();
        }
    }

    /**
     * Starts a new game on the first board, after its instructions page, or after the ad when one
     * is held.
     */
    public final void startGame() {
        // The shared statics are reset first: setLevel(0) copies the first board afresh, so coins
        // taken in the last game return, and setCount(0) brings back the first ground.
        Score.score = 0;
        LevelGrid.setLevel(0);
        Level.setCount(0);
        gameOver = false;
        player.reset();
        coinLevel.reset();
        obstacles.reset();
        if (music != null) {
            music.play();
        }
        // A held ad comes before the instructions page, and that page is itself skipped when its
        // image failed to load.
        if (adManager.adImage != null) {
            state = STATE_AD;
        } else if (instructionsScreen.backgroundImage != null) {
            state = STATE_INSTRUCTIONS;
        } else {
            state = STATE_PLAY;
        }
        // The timer is made once and reused by later games, so a restart never adds a second task;
        // it first runs after 100 ms and then every 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTickTask(this), 100, 100);
        }
    }

    public final void endGame() {
        gameOver = true;
        if (music != null) {
            music.stop();
        }
        if (adManager.adImage != null) {
            state = STATE_AD;
        } else {
            state = STATE_GAME_OVER;
        }
    }

    protected final void paint(Graphics g) {
        if (state == STATE_INSTRUCTIONS) {
            instructionsScreen.paint(g);
        } else if (state == STATE_AD) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, height);
            adManager.drawAd(g);
        } else if (state == STATE_GAME_OVER) {
            Constants.paintBackground(g, Sprite.TRANS_NONE);
            g.setColor(255, 255, 255);
            g.setFont(font);
            g.drawString("Game Over", width / 2, height / 2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
            g.drawString("Score: " + Score.score, width / 2, height / 2 + 1, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(ProgressCanvas.backImage, width - ProgressCanvas.backImage.getWidth(), height - ProgressCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            background.paint(g);
            coinLevel.draw(g);
            obstacles.render(g);
            player.sprite.setPosition(player.spriteX, player.spriteY);
            player.sprite.paint(g);
            g.setColor(255, 255, 255);
            g.setFont(font);
            g.drawString("Score: " + Score.score, Constants.padding, Constants.padding, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * In play any key holds the player active until keyReleased, and on the instructions page any
     * key starts play; on the ad page only codes -5, -3 and -4 act.
     */
    protected final void keyPressed(int keyCode) {
        if (state == STATE_PLAY) {
            player.active = true;
        } else if (state == STATE_INSTRUCTIONS) {
            state = STATE_PLAY;
        } else if (state == STATE_AD) {
            if (keyCode == -5) {
                adManager.updateFrame();
            } else if (keyCode == -3 || keyCode == -4) {
                adManager.flipFrame();
            }
        } else if (state == STATE_GAME_OVER) {
            keyHandler.handleKey(keyCode);
        }
        repaint();
    }

    protected final void keyReleased(int keyCode) {
        player.active = false;
    }

    /**
     * A press acts as key code 0: in play it holds the player, and on the instructions page it
     * starts play; on the other pages taps act on release.
     */
    protected final void pointerPressed(int x, int y) {
        if (state == STATE_PLAY || state == STATE_INSTRUCTIONS) {
            keyPressed(0);
        }
    }

    protected final void pointerReleased(int x, int y) {
        player.active = false;
        if (state == STATE_AD) {
            adManager.handleTap(x, y);
        } else if (state == STATE_GAME_OVER) {
            // The back image in the bottom-right corner goes back to the menu, as on the menu's pages.
            if (x > width - ProgressCanvas.backImage.getWidth() && y > height - ProgressCanvas.backImage.getHeight()) {
                keyHandler.handleKey(-7);
            } else {
                keyHandler.handleKey(-5);
            }
        }
        repaint();
    }
}
