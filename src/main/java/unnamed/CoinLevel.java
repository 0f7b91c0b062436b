/*
 * Draws a scrolling grid of collectibles and hazards from LevelGrid and tests each drawn cell
 * against the player's sprite box. loadImages must run before draw or advance, because it creates
 * the four sprites and sets cellSize; reset needs the canvas background's ceiling images. Each
 * frame, advance shifts scrollX left by scrollStep and steps every animation, then draw turns
 * scrollX into a start column and paints the visible columns. Coins and stars add score and are
 * cleared; wires and currents end the game. When the visible window reaches the grid's last
 * column, the next level is loaded and scrolling restarts at column 0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CoinLevel
{
	private GameCanvas canvas;
	
	private int coinCols = 5;
	private int starCols = 5;
	private int coinRows = 1;
	private int starRows = 1;
	
	private int wireRows = 1;
	private int wireCols = 3;
	
	private int currentCols = 3;
	private int currentRows = 1;
	
	private int scrollX;

	int cellSize;
	private int startY;
	
	private int[] coinFrames = {0, 1, 2, 3, 4, 3, 2, 1};
	private int[] starFrames = {0, 1, 2, 3, 4, 3, 2, 1};
	private int[] wireFrames = {0, 1, 2, 1};
	private int[] currentFrames = {0, 1, 2, 1};
	
	private Sprite coinSprite;
	private Sprite starSprite;
	private Sprite currentSprite;
	private Sprite wireSprite;
		
	public static boolean reachedEnd = false;
	
	public CoinLevel(GameCanvas canvas)
	{
		this.canvas = canvas;
	}
	
	public final void loadImages()
	{
		try
		{
			int length;
			if(canvas.height < canvas.width)	length = canvas.height;
			else	length = canvas.width;
			
			// Grid spacing is 7.812% of the shorter screen side, e.g. a 240x320 screen gives
			// (int)18.7488 = 18 px per cell.
			cellSize = (int) (length * 0.07812);
						
			Image coinImage;
			coinImage = Image.createImage("/res/game/elements/coin.png");
			// Each sheet is scaled to a whole multiple of the frame size (coins (int)(240*0.04) =
			// 9 px on a 240 px side), so dividing by the column and row counts below gives exact
			// frame sizes.
			coinImage = ProgressCanvas.scaleImage(coinImage, coinCols * (int)(length * 0.04), coinRows * (int)(length * 0.04));
			coinSprite = new Sprite(coinImage, coinImage.getWidth() / coinCols, coinImage.getHeight() / coinRows);
			coinSprite.setFrameSequence(coinFrames);
			
			Image starImage;
			starImage = Image.createImage("/res/game/elements/star.png");
			starImage = ProgressCanvas.scaleImage(starImage, starCols * (int)(length * 0.05), starRows * (int)(length * 0.05));
			starSprite = new Sprite(starImage, starImage.getWidth() / starCols, starImage.getHeight() / starRows);
			starSprite.setFrameSequence(starFrames);
			
			Image wireImage;
			wireImage = Image.createImage("/res/game/elements/wire.png");
			wireImage = ProgressCanvas.scaleImage(wireImage, wireCols * (int)(length * 0.05), wireRows * (int)(length * 0.05));
			wireSprite = new Sprite(wireImage, wireImage.getWidth() / wireCols, wireImage.getHeight() / wireRows);
			wireSprite.setFrameSequence(wireFrames);
			
			Image currentImage;
			currentImage = Image.createImage("/res/game/elements/current.png");
			currentImage = ProgressCanvas.scaleImage(currentImage, currentCols * (int)(length * 0.05), currentRows * (int)(length * 0.05));
			currentSprite = new Sprite(currentImage, currentImage.getWidth() / currentCols, currentImage.getHeight() / currentRows);
			currentSprite.setFrameSequence(currentFrames);
			
		} 
		catch (IOException e) 
		{
			System.out.println("LEVEL DRAW IMAGE ERROR");
		}
	}
	
	public final void reset()
	{
		scrollX = 0;
		
		// The first row sits half a ceiling image below the top margin; draw resets y to this same
		// expression after every column.
		startY = Constants.sideMargin + canvas.background.ceilings[0].getHeight()/2;
		
		reachedEnd = false;
	}
	
	public final void draw(Graphics g)		
	{
		int x = 0;
		int y = startY;	
		
		// advance only decreases scrollX, so this quotient is zero or negative and is negated into
		// a column count, e.g. scrollX -40 with cellSize 18 gives column 2. x always starts at 0,
		// so the grid moves in whole-cell steps.
		int startCol = scrollX / cellSize;
		if(startCol < 0)	startCol = -startCol;
		
		// Visible columns plus three spare, e.g. (240 + 54) / 18 = 16 columns on a 240 px wide
		// screen.
		int cols = (canvas.width + (3 * cellSize)) / cellSize;
		int endCol = cols + startCol;
		
		// When the window would reach past the last grid column, the next level is loaded and both
		// this grid's and the obstacles' scroll offsets restart at 0.
		if(endCol >= LevelGrid.columnCount)									//new level reached
		{
			LevelGrid.setLevel(++LevelGrid.level);
			scrollX = 0;		
			startCol = 0;
			endCol = cols;
			// The game switches to the instructions state only when that screen has a background
			// image.
			if(canvas.instructionsScreen.backgroundImage != null)		//showing introduction for new board
				canvas.state = GameCanvas.STATE_INSTRUCTIONS;
			Level.setCount(++Level.count);
			canvas.obstacles.scrollX = 0;		
		}
		
		System.out.println(startCol + " : " + cols + " : " + endCol);
		
		for(int col = startCol; col < endCol; col++)
		{
			for(int row = 0; row < LevelGrid.rowCount; row++)
			{
				// Cell codes: 1 coin, 2 star, 3 to 6 skipped, 7/10/11/12 the current sprite at
				// 0/90/180/270 degrees, 8/9 the wire sprite unrotated and at 90 degrees.
				if(LevelGrid.cells[row][col] == 1)
				{
					coinSprite.setPosition(x, y);
					coinSprite.paint(g);
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 2)
				{
					starSprite.setPosition(x, y);
					starSprite.paint(g);
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 3 || LevelGrid.cells[row][col] == 4 || LevelGrid.cells[row][col] == 5 || LevelGrid.cells[row][col] == 6) 
				{
					// these cells are not drawn here
				}
				else if(LevelGrid.cells[row][col] == 7)
				{
					// The transform is set on every paint because the sprite is shared by cells of
					// differing rotation and otherwise keeps the last one set.
					currentSprite.setTransform(Sprite.TRANS_NONE);
					currentSprite.setPosition(x, y);
					currentSprite.paint(g);
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 8)
				{
					wireSprite.setTransform(Sprite.TRANS_NONE);
					wireSprite.setPosition(x, y);
					wireSprite.paint(g);
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 9)
				{
					wireSprite.setTransform(Sprite.TRANS_ROT90);
					wireSprite.setPosition(x, y);
					wireSprite.paint(g);
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 10)
				{
					currentSprite.setTransform(Sprite.TRANS_ROT90);
					currentSprite.setPosition(x, y);
					currentSprite.paint(g);	
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 11)
				{
					currentSprite.setTransform(Sprite.TRANS_ROT180);
					currentSprite.setPosition(x, y);
					currentSprite.paint(g);	
					checkCollision(row, col, x, y);
				}
				else if(LevelGrid.cells[row][col] == 12)
				{
					currentSprite.setTransform(Sprite.TRANS_ROT270);
					currentSprite.setPosition(x, y);
					currentSprite.paint(g);	
					checkCollision(row, col, x, y);
				}				
				// Rows step down by cellSize within a column.
				y += cellSize;
			}
			y = Constants.sideMargin + canvas.background.ceilings[0].getHeight()/2;
			x += cellSize;
		}
	}
	
	/**
	 * A hit means the cell's top-left point lies strictly inside the player sprite's rectangle, so
	 * a point exactly on its edge does not count.
	 */
	private void checkCollision(int row, int col, int x, int y)
	{
		if(LevelGrid.cells[row][col] == 1 || LevelGrid.cells[row][col] == 2)	
			if((x > canvas.player.spriteX && x < (canvas.player.spriteX + canvas.player.sprite.getWidth())) && (y > canvas.player.spriteY && y < (canvas.player.spriteY + canvas.player.sprite.getHeight())))
			{
				// Clearing the cell to 0 scores it once and stops it from being drawn; it also
				// keeps the hazard test below from firing for that cell.
				LevelGrid.cells[row][col] = 0;
				Score.addScore(1);
			}
		
		if(LevelGrid.cells[row][col] == 7 || LevelGrid.cells[row][col] == 8 || LevelGrid.cells[row][col] == 9 || LevelGrid.cells[row][col] == 10 || LevelGrid.cells[row][col] == 11 ||  LevelGrid.cells[row][col] == 12)	
			if((x > canvas.player.spriteX && x < (canvas.player.spriteX + canvas.player.sprite.getWidth())) && (y > canvas.player.spriteY && y < (canvas.player.spriteY + canvas.player.sprite.getHeight())))
			{
				canvas.endGame();
			}
		
	}
	
	public final void advance()
	{
		// scrollX only decreases; draw uses its magnitude.
		scrollX -= GameCanvas.scrollStep;		
		
		// Each nextFrame steps through the sprite's frame sequence, e.g. the coin's 8-step 0-4-0
		// cycle.
		wireSprite.nextFrame();
		coinSprite.nextFrame();
		starSprite.nextFrame();
		currentSprite.nextFrame();
	}
}
