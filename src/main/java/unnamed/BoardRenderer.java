/*
 * Draws the visible columns of the level grid and ends the game when a drawn tile's top-left
 * corner lands strictly inside the player's sprite. reset derives the top row position from the
 * screen height, the margin, the first track image and tileSize, so tileSize must be set before it
 * is called. render walks columns left to right and rows top to bottom, painting tile codes 3 and
 * 4 and checking each one for a hit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class BoardRenderer {

    public GameCanvas game;
    public int scrollX;
    private int startY;
    public int tileSize;
    public Sprite blockSprite;
    public Sprite itemSprite;

    public BoardRenderer(GameCanvas game) {
        this.game = game;
    }

    public final void reset() {
        scrollX = 0;
        startY = game.height - Constants.sideMargin - game.background.tracks[0].getHeight() / 2 - 2 * tileSize;
    }

    public final void render(Graphics graphics) {
        int screenX = 0;
        int y = startY;
        int startCol;
        if ((startCol = scrollX / tileSize) < 0) {
            startCol = -startCol;
        }
        // Covers the screen width plus up to three spare columns; e.g. tileSize 16, scrollX 40 and
        // width 240 give startCol 2 and endCol 2 + 288/16 = 20.
        int endCol = startCol + (game.width + 3 * tileSize) / tileSize;
        for (int col = startCol; col < endCol; col++) {
            for (int row = 0; row < Level.rowCount; row++) {
                if (Level.tiles[row][col] != 1 && Level.tiles[row][col] != 2) {
                    if (Level.tiles[row][col] == 3) {
                        blockSprite.setPosition(screenX, y);
                        blockSprite.paint(graphics);
                        checkHit(row, col, screenX, y);
                    } else if (Level.tiles[row][col] == 4) {
                        itemSprite.setPosition(screenX, y);
                        itemSprite.paint(graphics);
                        checkHit(row, col, screenX, y);
                    }
                }
                // Advances for every row, including skipped codes, so each row keeps a fixed slot
                // of block height.
                y += blockSprite.getHeight();
            }
            y = game.height - Constants.sideMargin - game.background.tracks[0].getHeight() / 2 - 2 * tileSize;
            screenX += tileSize;
        }
    }

    private void checkHit(int row, int col, int screenX, int screenY) {
        if ((Level.tiles[row][col] == 3 || Level.tiles[row][col] == 4) && screenX > game.player.spriteX && screenX < game.player.spriteX + game.player.sprite.getWidth() && screenY > game.player.spriteY && screenY < game.player.spriteY + game.player.sprite.getHeight()) {
            game.endGame();
        }
    }
}
