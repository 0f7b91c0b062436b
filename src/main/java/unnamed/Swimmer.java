/*
 * Moves the player sprite up or down each frame. It rises toward the top margin while active is
 * true, and otherwise sinks to a floor line just above the track image. loadSprite must run before
 * reset or update, which read the sprite's size. update advances the animation on every second
 * call and changes the frame sequence only when the movement state changes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Swimmer 
{
	private GameCanvas canvas;
	
	private int frameCols = 3;
	private int frameRows = 3;
	
	private int stateIdle = 0;
	private int stateUp = 1;
	private int stateDown = 2;
	
	private int state = stateIdle;
	public int tick = 0;
	
	private int[] idleFrames = {0, 1, 2, 3};
	private int[] upFrames = {5};
	private int[] downFrames = {6};
	
	public boolean active = false;
	
	public int spriteX;
	public int spriteY;
	
	public Sprite sprite;
	
	public Swimmer(GameCanvas canvas)
	{
		this.canvas = canvas;
	}
	
	public final void loadSprite()
	{
		try
		{
			Image spriteImage;
			spriteImage = Image.createImage("/res/game/elements/player.png");
			// Each frame is (int)(8% of canvas width) px square, e.g. 19 px on a 240 px wide
			// canvas.
			spriteImage = ProgressCanvas.scaleImage(spriteImage, (int)(canvas.width * 0.08) * frameCols, (int)(canvas.width * 0.08) * frameRows);
			this.sprite = new Sprite(spriteImage, spriteImage.getWidth() / frameCols, spriteImage.getHeight() / frameRows);
			sprite.setFrameSequence(idleFrames);
		}
		catch (IOException e)
		{
			System.out.println("LOAD IMAGE ERROR BACKGROUND");
		}
	}
	
	public final void reset()
	{
		active = false;
		state = stateIdle;
		spriteX = sprite.getWidth();
		// Floor position: the sprite's bottom rests half a track image above the bottom margin;
		// update snaps to this same value.
		spriteY = canvas.height - Constants.sideMargin - canvas.background.tracks[0].getHeight()/2 - sprite.getHeight();
		sprite.setFrameSequence(idleFrames);
	}
	
	public final void update()
	{
		tick++;
		// The animation advances once every two update calls, at half the frame rate.
		if(tick == 2)
		{
			sprite.nextFrame();
			tick = 0;
		}
		
		if(active)
		{
			// Rising is clamped at sideMargin, so the sprite never passes above the top margin.
			if(spriteY > Constants.sideMargin + GameCanvas.scrollStep)	
				spriteY -= GameCanvas.scrollStep;
			else
				spriteY = Constants.sideMargin;
			
			// The sequence is set only on a state change, because setFrameSequence restarts the
			// animation.
			if(state == stateIdle || state == stateDown)
			{
				state = stateUp;
				sprite.setFrameSequence(upFrames);
			}
		}
		else
		{
			// Sinking continues only while one more step stays above the floor; otherwise the
			// sprite snaps to the floor and turns idle.
			if(spriteY < canvas.height - GameCanvas.scrollStep - canvas.background.tracks[0].getHeight()/2 - Constants.sideMargin - sprite.getHeight())
			{
				spriteY += GameCanvas.scrollStep;
				if(state == stateIdle || state == stateUp)
				{
					state = stateDown;
					sprite.setFrameSequence(downFrames);
				}
			}
			else
			{
				spriteY = canvas.height - Constants.sideMargin - canvas.background.tracks[0].getHeight()/2 - sprite.getHeight();
				if(state == stateDown || state == stateUp)
				{
					state = stateIdle;
					sprite.setFrameSequence(idleFrames);
				}
			}
		}
	}	
}
