/*
 * Draws a fixed disclaimer paragraph on the menu canvas and handles its key and pointer input.
 * drawDisclaimer wraps the text to the canvas width on each call. On canvases under 240 pixels
 * high, it also scrolls the text upward between paints, with scrollOffset as the state carried
 * from one paint to the next. The input handlers either set menuScreen.state back to stateMenu or
 * open Constants.adLink when ads are on.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class implements the disclaimer screen in the user interface and manages
 * its presentation.
 */
public final class DisclaimerScreen {

    private Constants menuScreen;
    private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String disclaimerText;
    private int lineIndex, textY;
    private String[] wrappedLines;
    int width,height;
    private int scrollOffset=0;
    

    /**
     * Creates a new disclaimer screen
     * 
     * @param menuScreen A reference to the main menu screen
     */
    public DisclaimerScreen(Constants menuScreen) {
        // Default disclaimer text
        disclaimerText = "This app is for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
        
        // Save the reference to the menu screen
        this.menuScreen = menuScreen;
        height= menuScreen.getHeight();
        width = menuScreen.getWidth();
    	// With the offset equal to sideMargin, the first small-screen paint puts the first line at
    	// padding from the top.
    	scrollOffset=Constants.sideMargin;
    }

    /**
     * Draws the disclaimer text on the menu screen
     * 
     * @param g A reference to the screen graphics
     */
    final void drawDisclaimer(Graphics g) 
    {
    	// Size is re-read on every paint, so the layout follows the canvas's current size.
    	height= menuScreen.getHeight();
        width = menuScreen.getWidth();
        g.setColor(255, 255, 255);
        g.drawImage(ProgressCanvas.backImage,width-ProgressCanvas.backImage.getWidth(),height-ProgressCanvas.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);        // Draw the disclaimer text

        wrappedLines = TextWrapper.wrapText(disclaimerText, textFont, width);
        if(height<240)
        {
        	// Small screens: scroll the text inside a clipped area
        	textY=Constants.sideMargin+Constants.padding-scrollOffset;
        	lineIndex = 0;
        	g.setFont(textFont);
        	
        	// The clip leaves out a band of sideMargin+padding at the top and bottom, so the
        	// scrolled lines stay out of the ad marker areas.
        	g.setClip(0,Constants.sideMargin+Constants.padding , width,height-2*(Constants.sideMargin+Constants.padding));
        
        	while (lineIndex < wrappedLines.length) 
                {
                    g.drawString(wrappedLines[lineIndex],2, textY, 0);
                    textY += textFont.getHeight();
                    lineIndex++;
                }
            
        	// While the text's bottom (last baseline plus one line) is below
        	// height-sideMargin+padding, the offset grows by 5 per paint. Once it is above that
        	// mark, the offset resets so the first line starts at the clip's bottom edge. At exact
        	// equality, neither branch fires. Example: height 208, sideMargin 20, padding 4 gives
        	// a reset offset of -160 and a first textY of 24+160=184, which is the clip bottom.
        	if(textY+textFont.getHeight()>(height-Constants.sideMargin+Constants.padding))
        	{
        		scrollOffset=scrollOffset+5;
        	}
        	if(textY+textFont.getHeight()<(height-Constants.sideMargin+Constants.padding))
        	{
        		scrollOffset=-height+2*(Constants.sideMargin+Constants.padding);
        	}
        	
        	// Restores the full clip so the ad marker bars below are not cut off.
        	g.setClip(0,0, width,height);
        
        }
        else
        {
        	textY = Constants.sideMargin+Constants.padding;
	        lineIndex = 0;
	        g.setFont(textFont);
	        while (lineIndex < wrappedLines.length) {
	            g.drawString(wrappedLines[lineIndex],2, textY, 0);
	            textY += textFont.getHeight();
	            lineIndex++;
	        }
        	
        }
        try 
        {
            // A 2-pixel yellow bar, as wide as adImage and centred, marks each side ad slot
            // flagged in sideAdVisible.
            if (Constants.adImage != null && menuScreen.sideAdVisible[0]) 
            {
                g.setColor(255, 255, 0);
                g.fillRect((width - Constants.adImage.getWidth()) / 2, Constants.sideMargin, Constants.adImage.getWidth(), 2);
            }
            if (Constants.adImage != null && menuScreen.sideAdVisible[1]) 
            {
                g.setColor(255, 255, 0);
                g.fillRect((width - Constants.adImage.getWidth()) / 2, height - (Constants.sideMargin + 2), Constants.adImage.getWidth(), 2);
            }
        } 
        catch (Exception ex) 
        {
        	
        }

    }

    /**
     * Handles the Key press events.
     * 
     * @param keyCode The keypress code for the key that was pressed.
     */
    protected final void handleKeyCode(int keyCode) {
    	switch (keyCode) 
    	{
    	// Key -7 returns to the menu and -5 opens the ad link when ads are on; -6, -2, -1 and all
    	// other keys do nothing.
    	case -7:
    		// Switch the current page to the main menu
    		menuScreen.state = menuScreen.stateMenu;
    		return;
    	case -6:
    		return;
    	case -5:
    		// isAdOn must be non-null here.
    		if (ApplicationMidlet.isAdOn.equals("true")) 
    		{
    			try 
    			{
    				menuScreen.midlet.platformRequest(Constants.adLink);
    				return;
    			} catch (Exception e)
    			{
    				System.out.println("Add");
    			}
    		}
    		break;
    	case -2:
    		return;
    	case -1:
    		return;
    	default:
    		break;
    	}
    }

    /**
     * Taps in the bottom margin strip or the top margin strip act as key -5. A tap inside the back
     * image's rectangle at the bottom-right returns to the menu. The tests run in order, so a
     * point matching an earlier region never reaches a later one.
     */
    protected final void handlePointer(int x, int y) 
    {
		 if((x>0 && x<width && y>height-Constants.sideMargin && y<height-ProgressCanvas.backImage.getHeight()))
		 {
			 handleKeyCode(-5);
		 }
		 else if((x>0 && x<width-ProgressCanvas.backImage.getWidth()&& y>height-Constants.sideMargin && y<height))
		 {
			 handleKeyCode(-5);
		 }
		 else if(x>0 && x<width && y>0 && y<Constants.sideMargin)
		 {
			 handleKeyCode(-5);
		 }
		 else if(x>width-ProgressCanvas.backImage.getWidth() && y>height-ProgressCanvas.backImage.getHeight())
		 {
			 menuScreen.state = menuScreen.stateMenu;
		 }
	        
	}
}
