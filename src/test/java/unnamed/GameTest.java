/*
 * Plays one game through four tests that share static state and run in name order, each starting
 * where the last one left off. play waits for an ad before opening the game so startGame finds one
 * held, then cancels the game's timer. tick runs GameTickTask directly, and the helpers empty or
 * fill the copied board and set the player's height, so each result follows from known steps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Midlet.ApplicationMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Play from the menu to game over and back. The game's own timer is stopped, and the test runs
 * its task, so that each step of the game is known.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    static ApplicationMidlet midlet;
    static GameCanvas game;
    /** The game's music, loaded because the JAD says isSoundOn: true. */
    static Player music;

    @BeforeClass
    public static void play() throws Exception {
        midlet = Phone.start();
        game = midlet.GC;
        // The music player is read from the canvas's private field, so its state can be checked.
        music = ((MusicPlayer) Phone.get(game, "music")).player;
        awaitAd();
        midlet.StartMenuScreen();
        midlet.MC.keyPressed(-5);
        Phone.awaitCurrent(game);
        ((Timer) Phone.get(game, "timer")).cancel();
    }

    static void awaitAd() throws Exception {
        Phone.await("the game's ad", new Phone.Condition() {
            public boolean holds() {
                return game.adManager.adImage != null;
            }
        });
    }

    static void tick() {
        new GameTickTask(game).run();
    }

    /** Taps the full-screen ad's close icon, or any key on the instructions page, until play. */
    static void toPlay() {
        // Three rounds cover ad, instructions and play; the tap lands at the ad's top edge, at y
        // 60 for a 320-pixel screen and a 200-pixel ad.
        for (int i = 0; i < 3 && GameCanvas.state != GameCanvas.STATE_PLAY; i++) {
            if (GameCanvas.state == GameCanvas.STATE_AD) {
                game.pointerReleased(1, (game.height - game.adManager.adImage.getHeight()) / 2);
            } else {
                game.keyPressed(0);
            }
        }
        assertEquals(GameCanvas.STATE_PLAY, GameCanvas.state);
    }

    /**
     * Writes LevelGrid.cells only, so the next setLevel brings back the real board.
     */
    static void fillBoard(int cell) {
        for (int row = 0; row < LevelGrid.rowCount; row++) {
            for (int col = 0; col < LevelGrid.columnCount; col++) {
                LevelGrid.cells[row][col] = cell;
            }
        }
    }

    /** Puts the player's top just above the board's third row. */
    static void placePlayerOnBoard() {
        // The ceiling strip is centred on sideMargin, so its lower edge is sideMargin plus half
        // its height; with margin 10, strip 20 and cell 24 this gives 67, one pixel above row 2 at
        // 68.
        game.player.spriteY = Constants.sideMargin + game.background.ceilings[0].getHeight() / 2 + 2 * game.coinLevel.cellSize - 1;
    }

    @Test
    public void t1_heldAdFirstThenThePlayerRisesWhileHeldFallsAndTakesCoins() throws Exception {
        // The ad waited for in play comes first, with the music already started.
        assertEquals(GameCanvas.STATE_AD, GameCanvas.state);
        assertEquals(Player.STARTED, music.getState());
        toPlay();
        fillBoard(0);
        // An empty ground, so nothing ends the game while the movement is checked.
        Level.tiles = new int[Level.rowCount][LevelGrid.columnCount];
        int rest = game.player.spriteY;
        game.keyPressed(-5);
        for (int i = 0; i < 5; i++) {
            tick();
        }
        // Five held runs lift the player 5 steps, and one released run drops it 1, leaving it 4
        // steps above rest.
        assertEquals(rest - 5 * GameCanvas.scrollStep, game.player.spriteY);
        game.keyReleased(-5);
        tick();
        assertEquals(rest - 4 * GameCanvas.scrollStep, game.player.spriteY);
        game.pointerPressed(10, 10);
        assertTrue(game.player.active);
        game.pointerReleased(10, 10);
        assertFalse(game.player.active);

        fillBoard(1);
        placePlayerOnBoard();
        // Painting takes the coins the player touches, clearing each cell and scoring 1 per coin,
        // so the count of cleared cells matches the score.
        Phone.paint(game);
        int taken = 0;
        for (int row = 0; row < LevelGrid.rowCount; row++) {
            for (int col = 0; col < LevelGrid.columnCount; col++) {
                taken += LevelGrid.cells[row][col] == 0 ? 1 : 0;
            }
        }
        assertTrue(taken > 0);
        assertEquals(taken, Score.score);
        assertFalse(GameCanvas.gameOver);
    }

    @Test
    public void t2_endOfTheBoardBringsTheNextWithItsInstructions() throws Exception {
        fillBoard(0);
        for (int i = 0; i < 500 && LevelGrid.level == 0; i++) {
            tick();
        }
        assertEquals(1, LevelGrid.level);
        assertEquals(1, Level.count);
        assertEquals(GameCanvas.STATE_INSTRUCTIONS, GameCanvas.state);
        // Board 1 holds 10 at row 2, column 6, showing it was copied afresh after the board was
        // emptied; the pixel checked is from the instructions page.
        assertEquals(10, LevelGrid.cells[2][6]);
        assertEquals(0x286e6e, Phone.pixel(Phone.paint(game), 5, 5));
        toPlay();

        // The frame that reaches the end of a board already draws the next board from its start.
        game.serviceRepaints();
        // The reset and the empty board keep the player from hitting anything while the board runs
        // out.
        game.player.reset();
        fillBoard(0);
        Image last = null;
        for (int i = 0; i < 500 && LevelGrid.level == 1; i++) {
            game.coinLevel.advance();
            last = Phone.paint(game);
        }
        toPlay();
        Image next = Phone.paint(game);
        for (int x = 0; x < game.width; x++) {
            for (int y = 0; y < game.height; y++) {
                assertEquals(Phone.pixel(next, x, y), Phone.pixel(last, x, y));
            }
        }
    }

    @Test
    public void t3_aBlockOrAWireEndsTheGame() throws Exception {
        game.player.reset();
        Level.tiles = new int[Level.rowCount][LevelGrid.columnCount];
        // With every ground tile a block, the first paint ends the game and stops the music.
        for (int row = 0; row < Level.rowCount; row++) {
            for (int col = 0; col < LevelGrid.columnCount; col++) {
                Level.tiles[row][col] = 3;
            }
        }
        Phone.paint(game);
        assertTrue(GameCanvas.gameOver);
        assertTrue(music.getState() != Player.STARTED);

        game.startGame();
        assertFalse(GameCanvas.gameOver);
        assertEquals(0, Score.score);
        toPlay();
        fillBoard(8);
        placePlayerOnBoard();
        Phone.paint(game);
        assertTrue(GameCanvas.gameOver);
    }

    @Test
    public void t4_gameOverShowsTheHeldAdThenTheScorePageAndBackGoesToTheMenu() throws Exception {
        game.startGame();
        toPlay();
        // The ad is fetched again when none is held, since the game-over path checked here needs
        // one.
        if (game.adManager.adImage == null) {
            game.adManager.adLoader.fetchAds();
            awaitAd();
        }
        Level.tiles = new int[Level.rowCount][LevelGrid.columnCount];
        fillBoard(9);
        placePlayerOnBoard();
        Phone.paint(game);
        assertEquals(GameCanvas.STATE_AD, GameCanvas.state);
        Image ad = game.adManager.adImage;
        // The centre pixel of the screen must match the ad's top-left pixel.
        assertEquals(Phone.pixel(ad, 0, 0), Phone.pixel(Phone.paint(game), game.width / 2, game.height / 2));

        // The click icon opens the ad's link and leads to the game-over page.
        game.pointerReleased(game.width - 1, (game.height + ad.getHeight()) / 2 - 1);
        Phone.awaitRequest("http://api.northwind.example/ads/click?aid=1001");
        assertEquals(GameCanvas.STATE_GAME_OVER, GameCanvas.state);
        assertEquals(0xe6e63c, Phone.pixel(Phone.paint(game), game.width - 1, game.height - 1));
        String link = Constants.adLink;
        // A tap outside the back image acts as key -5 and opens Constants.adLink.
        game.pointerReleased(5, 5);
        Phone.awaitRequest(link);
        game.keyPressed(-7);
        Phone.awaitCurrent(midlet.MC);
    }
}
