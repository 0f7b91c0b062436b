/*
 * Draws bitmap text from three font sheets, each 26 columns by 4 rows of glyphs, all scaled once
 * at construction from the shorter screen side. drawText first sets the shared textX/textY origin
 * from anchor codes, using setTextOrigin for unrotated text and setTextOriginUp for 90 or 270
 * degree rotation. It then paints one sprite frame per character, taking as frame index the
 * character's position in charset. Horizontal text advances right by one frame width per
 * character, and rotated text advances down. font 1 selects the small sheet, 2 the large and 3 the
 * alternate sheet, which shares the large frame size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CustomFont
{
	private int smallFrameWidth = 6;
	private int smallFrameHeight = 8;
	
	public int largeFrameHeight = 8;
	public int largeFrameWidth = 6;
	
	private int	sheetRows = 4;
	private int	sheetCols = 26;
	
	private Sprite smallSprite;
	public Sprite largeSprite;
	private Sprite altSprite;
	
	private static Image smallFontImage;
	private static Image largeFontImage;
	private static Image altFontImage;
	
	/**
	 * Glyph frames follow this string row-major across the 26-column sheet, so 'A' is frame 0 and
	 * 'a' is frame 26. indexOf returns the first match, so the repeated '~' and '"' always use
	 * their first frame. A character not in the string gives -1, which Sprite.setFrame rejects
	 * with an IndexOutOfBoundsException.
	 */
	private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";
	
	private int textX;
	private int textY;
    
	public CustomFont()
	{
		try
		{
			// Small glyphs are (int)(shorter side * 0.1 / 3) px square, e.g. 8 px on a 240 px
			// side, giving a 208x32 sheet; large and alternate glyphs are (int)(shorter side *
			// 0.05 + 3), e.g. 15 px, giving 390x60.
			smallFontImage = ProgressCanvas.scaleImage(Image.createImage("/res/fonts/Text.png"), (int)(((ProgressCanvas.screenHeight < ProgressCanvas.screenWidth) ? ProgressCanvas.screenHeight : ProgressCanvas.screenWidth) * 0.1 / 3) * sheetCols, (int)(((ProgressCanvas.screenHeight < ProgressCanvas.screenWidth) ? ProgressCanvas.screenHeight : ProgressCanvas.screenWidth) * 0.1 / 3) * sheetRows);
			largeFontImage = ProgressCanvas.scaleImage(Image.createImage("/res/fonts/Text1.png"), (int)(((ProgressCanvas.screenHeight < ProgressCanvas.screenWidth) ? ProgressCanvas.screenHeight : ProgressCanvas.screenWidth) * 0.1 / 2 + 3) * sheetCols, (int)(((ProgressCanvas.screenHeight < ProgressCanvas.screenWidth) ? ProgressCanvas.screenHeight : ProgressCanvas.screenWidth) * 0.1 / 2 + 3) * sheetRows);
			
			altFontImage = ProgressCanvas.scaleImage(Image.createImage("/res/fonts/Text2.png"), (int)(((ProgressCanvas.screenHeight < ProgressCanvas.screenWidth) ? ProgressCanvas.screenHeight : ProgressCanvas.screenWidth) * 0.1 / 2 + 3) * sheetCols, (int)(((ProgressCanvas.screenHeight < ProgressCanvas.screenWidth) ? ProgressCanvas.screenHeight : ProgressCanvas.screenWidth) * 0.1 / 2 + 3) * sheetRows);
		}
		catch (Exception ex)
		{
		}
		// Frame sizes are derived back from the scaled sheets and replace the field initializers.
		smallFrameWidth = smallFontImage.getWidth() / sheetCols;
		smallFrameHeight = smallFontImage.getHeight() / sheetRows;  
		smallSprite = new Sprite(smallFontImage, smallFrameWidth, smallFrameHeight);
		
		largeFrameWidth = largeFontImage.getWidth() / sheetCols;
		largeFrameHeight = largeFontImage.getHeight() / sheetRows;
		largeSprite = new Sprite(largeFontImage, largeFrameWidth, largeFrameHeight);
		// The alternate sheet is scaled to exactly the large sheet's size, so the large frame
		// dimensions fit it too.
		altSprite = new Sprite(altFontImage, largeFrameWidth, largeFrameHeight);
	}
    
	public final void drawText(Graphics g, String text, int x, int y, int hAnchor, int vAnchor, int transform, int font)
    {
    	// The origin is computed only for TRANS_NONE, TRANS_ROT90 and TRANS_ROT270; for any other
    	// transform textX and textY keep their values from the previous call.
    	if(transform == Sprite.TRANS_NONE)
    	{
    		if(font == 1) setTextOrigin(text.length(), x, y, hAnchor, vAnchor, smallFrameWidth, smallFrameHeight);
    		else setTextOrigin(text.length(), x, y, hAnchor, vAnchor, largeFrameWidth, largeFrameHeight);
    	}
    	else
    		if(transform == Sprite.TRANS_ROT90 || transform == Sprite.TRANS_ROT270)
        	{
            	if(font == 1) setTextOriginUp(text.length(), x, y, hAnchor, vAnchor, smallFrameWidth, smallFrameHeight);
        		else setTextOriginUp(text.length(), x, y, hAnchor, vAnchor, largeFrameWidth, largeFrameHeight);
        	}
    			
        if(font == 1)
        {
        	for (int i = 0; i < text.length(); i++) 
        	{
                int idx = charset.indexOf(text.charAt(i));
                if(transform == Sprite.TRANS_NONE) smallSprite.setRefPixelPosition(textX + i * smallFrameWidth, textY);
                else
	    			if(transform == Sprite.TRANS_ROT90)
	    			{
	    				// Rotated glyphs step down by the frame width, because after a quarter
	    				// turn a glyph's width runs along y.
	    				smallSprite.setRefPixelPosition(textX, textY + i * smallFrameWidth);
	    			}
	    			else
	    				if(transform == Sprite.TRANS_ROT270)
	    				{
	    					// For 270-degree text the order is reversed, so it reads bottom to
	    					// top: for "AB" with 8 px frames, A goes at textY + 16 and B at textY
	    					// + 8.
	    					smallSprite.setRefPixelPosition(textX, textY + (text.length() - i) * smallFrameWidth);
	    				}
        		
        		smallSprite.setFrame(idx);
        		smallSprite.setTransform(transform);
        		smallSprite.paint(g);
        	}
        }
        else
        	if(font == 2)
	        {
	        	for (int i = 0; i < text.length(); i++) 
	        	{
	                int idx = charset.indexOf(text.charAt(i));
	                if(transform == Sprite.TRANS_NONE) largeSprite.setRefPixelPosition(textX + i * largeFrameWidth, textY);
	                else
		    			if(transform == Sprite.TRANS_ROT90)
		    			{
		    				largeSprite.setRefPixelPosition(textX, textY + i * largeFrameWidth);
		    			}
		    			else
		    				if(transform == Sprite.TRANS_ROT270)
		    				{
		    					largeSprite.setRefPixelPosition(textX, textY + (text.length() - i) * largeFrameWidth);
		    				}
	        		
	        		largeSprite.setFrame(idx);
	        		largeSprite.setTransform(transform);
	        		largeSprite.paint(g);
	        	}
	        }
        	else
        		if(font == 3)
    	        {
    	        	for (int i = 0; i < text.length(); i++) 
    	        	{
    	                int idx = charset.indexOf(text.charAt(i));
    	                if(transform == Sprite.TRANS_NONE) altSprite.setRefPixelPosition(textX + i * largeFrameWidth, textY);
    	                else
    		    			if(transform == Sprite.TRANS_ROT90)
    		    			{
    		    				altSprite.setRefPixelPosition(textX, textY + i * largeFrameWidth);
    		    			}
    		    			else
    		    				if(transform == Sprite.TRANS_ROT270)
    		    				{
    		    					altSprite.setRefPixelPosition(textX, textY + (text.length() - i) * largeFrameWidth);
    		    				}
    	        		
    	        		altSprite.setFrame(idx);
    	        		altSprite.setTransform(transform);
    	        		altSprite.paint(g);
    	        	}
    	        }
    }
	
	// vAnchor takes the codes 1, 2 and 6, hAnchor the codes 3, 4 and 5
	private void setTextOrigin(int numChars, int refX, int refY, int hAnchor, int vAnchor, int characterWidth, int characterHeight) 
    {
    	// textY and textX are left unchanged when a code matches none of the branches. Example for
    	// centred text: 5 glyphs of 8 px with hAnchor 5 at x = 120 give textX = 120 - 20 = 100.
    	if (vAnchor == 1) textY = refY;
        else if (vAnchor == 2) textY = refY - characterHeight;
        else if (vAnchor == 6) textY = refY - characterHeight / 2;
        if (hAnchor == 3) textX = refX;
        else if (hAnchor == 4) textX = refX - numChars * characterWidth;
        else if (hAnchor == 5) textX = refX - numChars * characterWidth / 2;
    }
	private void setTextOriginUp(int numChars, int refX, int refY, int hAnchor, int vAnchor, int characterWidth, int characterHeight) 
    {
    	// For rotated text the run of characters lies along y, so vertical anchoring uses the full
    	// length numChars * characterWidth, and horizontal anchoring uses one glyph height; e.g. 4
    	// glyphs of 8 px with vAnchor 2 at y = 100 give textY = 68.
    	if (vAnchor == 1) textY = refY;
        else if (vAnchor == 2) textY = refY - numChars * characterWidth;
        else if (vAnchor == 6) textY = refY - numChars * characterWidth / 2;
        if (hAnchor == 3) textX = refX;
        else if (hAnchor == 4) textX = refX - characterHeight;
        else if (hAnchor == 5) textX = refX - characterHeight / 2;
    }
}
