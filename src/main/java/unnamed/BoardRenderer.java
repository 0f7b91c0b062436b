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
        int screenY = 0;
        int y = startY;
        int startX;
        if ((startX = scrollX / tileSize) < 0) {
            startX = -startX;
        }
        int endX = startX + (game.width + 3 * tileSize) / tileSize;
        for (int x = startX; x < endX; x++) {
            for (int i = 0; i < Level.width; i++) {
                if (Level.tiles[i][x] != 1 && Level.tiles[i][x] != 2) {
                    if (Level.tiles[i][x] == 3) {
                        blockSprite.setPosition(screenY, y);
                        blockSprite.paint(graphics);
                        checkHit(i, x, screenY, y);
                    } else if (Level.tiles[i][x] == 4) {
                        itemSprite.setPosition(screenY, y);
                        itemSprite.paint(graphics);
                        checkHit(i, x, screenY, y);
                    }
                }
                y += blockSprite.getHeight();
            }
            y = game.height - Constants.sideMargin - game.background.tracks[0].getHeight() / 2 - 2 * tileSize;
            screenY += tileSize;
        }
    }

    private void checkHit(int tileX, int tileY, int screenX, int screenY) {
        if ((Level.tiles[tileX][tileY] == 3 || Level.tiles[tileX][tileY] == 4) && screenX > game.player.spriteWidth && screenX < game.player.spriteWidth + game.player.sprite.getWidth() && screenY > game.player.spriteY && screenY < game.player.spriteY + game.player.sprite.getHeight()) {
            game.endGame();
        }
    }
}
