/*
 * Draws the help text screen and turns its keys and taps into actions. Each paint rewraps helpText
 * to the current width with wrapText. On screens shorter than 240 px it draws inside a clip
 * between the top and bottom margins and scrolls the text up 5 px per paint. Taller screens draw
 * it still. Taps on the top or bottom margin go through handleKey(-5) to open the ad link, and a
 * tap on the back image returns to the menu.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextWrapper {

    private Constants menu;
    /**
     * Pixels the text has moved up; a negative value starts it lower down.
     */
    private int scrollOffset = 0;
    private int textY;
    /**
     * A "!" at the start of a word forces a line break in wrapText, and the "!" itself is dropped.
     */
    private String helpText = "How to use application :"
            + " !1. Select Play to begi"
            + " n. ! 2. Use Ok/Tab Screen to Fly ."
            + " ! 3. Try All Levels for best score.";
    private String[] lines;
    private int lineIndex;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    int height;
    int width;

    public TextWrapper(Constants menu) {
        this.menu = menu;
        height = menu.getHeight();
        width = menu.getWidth();
    }

    final void paint(Graphics g) {
        height = menu.getHeight();
        width = menu.getWidth();
        g.setColor(255, 255, 255);
        lines = wrapText(helpText, font, width);
        if (height < 240) {
            // With margin M = sideMargin + padding, the text starts at M minus the scroll offset,
            // so a larger offset moves it up.
            textY = (Constants.sideMargin + Constants.padding) - scrollOffset;
            lineIndex = 0;
            g.setFont(font);
            g.setClip(0, Constants.sideMargin + Constants.padding, width, height - 2 * (Constants.sideMargin + Constants.padding));
            while (lineIndex < lines.length) {
                g.drawString(lines[lineIndex], 2, textY, 0);
                textY += font.getHeight();
                lineIndex++;
            }
            // When the bottom of the text is still below the band reserved above the bottom ad,
            // keep scrolling up.
            if (textY + font.getHeight() > height - Constants.adImage.getHeight()) {
                scrollOffset += 5;
            }
            // Once the text has passed that band, the offset becomes 2M - height. Then textY
            // starts at M - (2M - height) = height - M, the bottom of the clip, so the text
            // scrolls in again from the bottom.
            if (textY + font.getHeight() < height - Constants.adImage.getHeight()) {
                scrollOffset = -height + 2 * (Constants.sideMargin + Constants.padding);
            }
            // Restores the full clip so the back image and ad borders below are not cut off.
            g.setClip(0, 0, width, height);
        } else {
            textY = Constants.sideMargin + Constants.padding;
            lineIndex = 0;
            g.setFont(font);
            while (lineIndex < lines.length) {
                g.drawString(lines[lineIndex], 2, textY, 0);
                textY += font.getHeight();
                lineIndex++;
            }
        }

        // Top-left position that places the back image flush in the bottom-right corner.
        g.drawImage(ProgressCanvas.backImage, width - ProgressCanvas.backImage.getWidth(), height - ProgressCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        //Border Rectangle
        if (ApplicationMidlet.isAdOn.equals("true")) {
            try {
                // A 2 px yellow bar marks each visible side ad, under the top margin or above the
                // bottom one; any exception from the ad arrays is ignored.
                if (Constants.adImage != null && menu.sideAdVisible[0]) {
                    g.setColor(255, 255, 0);
                    g.fillRect((width - Constants.adImage.getWidth()) / 2, Constants.sideMargin, Constants.adImage.getWidth(), 2);
                }
                if (Constants.adImage != null && menu.sideAdVisible[1]) {
                    g.setColor(255, 255, 0);
                    g.fillRect((width - Constants.adImage.getWidth()) / 2, height - (Constants.sideMargin + 2), Constants.adImage.getWidth(), 2);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Key -5 opens the ad link when ads are on and -7 returns to the menu; every other code is
     * ignored.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -5:
                if (ApplicationMidlet.isAdOn.equals("true")) {
                    menu.openAdUrl();
                }
                break;
            case -7:
                menu.state = menu.stateMenu;
                break;
            case -1:
                break;
            case -2:
                break;
            default:
                break;
        }
    }

    protected final void handlePointer(int x, int y) {
        // The bottom margin strip is matched as two rectangles, full width above the back image's
        // top or any height left of it, so the back image corner is left for the last branch.
        if ((x > 0 && x < width) && (y > height - Constants.sideMargin && y < height - ProgressCanvas.backImage.getHeight())
                || ((x > 0 && x < width - ProgressCanvas.backImage.getWidth()) && (y > height - Constants.sideMargin && y < height))) {
            handleKey(-5);
        }   else if((x > 0 && x < width) && (y>0 && y < Constants.sideMargin)){
            handleKey(-5);
        }else if(x > width - ProgressCanvas.backImage.getWidth() && y > height - ProgressCanvas.backImage.getHeight()){
            menu.state = menu.stateMenu;
        }
    }    
    
    /**
     * Splits text at single spaces and measures each word with font. Each word after the first
     * also adds one space width; when the total would pass width, the line so far is emitted and
     * the word starts a new one. For example, with width 100, 40 px words and a 6 px space, the
     * third word would bring the total to 132, so it moves to the next line. Empty text returns an
     * empty array.
     */
    public static String[] wrapText(String text, Font font, int width) {
        //character following the current word, used to detect notes
        String checkingString = "";
        //delimiter 
        String delimiter = "!";

        //Vector to store all text that is to be printed on screen 
        Vector result = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        int end = 0;

        // Text with no space is treated as one word that runs to the end.
        end = text.indexOf(' ');
        if (end == -1) {
            end = text.length();
        }

        int lineWidth = 0;
        int spaceWidth = font.stringWidth(" ");

        while (end != -1) {
            int noteLocationLimit = 3;
            String word = text.substring(start, end);
            // Peeks at the character just after the space; in the last few characters no note is
            // looked for.
            if (end < text.length() - noteLocationLimit) {
                checkingString = text.substring(end + 1, end + 2);
            } else {
                checkingString = "";
            }
            checkingString.trim();
            int wordWidth = font.stringWidth(word);
            lineWidth += wordWidth;
            if (line.length() > 0) {
                lineWidth += spaceWidth;
            }

            // A word too wide to fit is still placed alone on a line, because the line must
            // already hold something before it can be emitted.
            if (line.length() > 0 && lineWidth > width
                    || delimiter.equalsIgnoreCase(checkingString)) {
                if (delimiter.equalsIgnoreCase(checkingString)) //This means it is a note
                {
                    line.append(word);
                }
                result.addElement(line.toString());
                line.setLength(0);
                if (!delimiter.equalsIgnoreCase(checkingString)) //This means it is a normal text
                {
                    line.append(word);
                }
                // The new line now holds this word, or nothing after a note, so its width is where
                // the count restarts.
                lineWidth = delimiter.equalsIgnoreCase(checkingString) ? 0 : wordWidth;
            } else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }

            // The last word has been handled, so stop before indexOf could loop.
            if (end == text.length()) {
                break;
            }
            //"!" is a delimiter to represent a note , so eliminate the delimiter by Adding 2.
            if (delimiter.equalsIgnoreCase(checkingString)) {
                // Skips both the space and the "!", so the marker never appears in the output.
                start = end + 2;
            } else {
                start = end + 1;
            }
            end = text.indexOf(' ', start);



            if (end == -1) {
                end = text.length();
            }
        }

        // get the last line!
        if (line.length() > 0) {
            result.addElement(line.toString());
        }

        String[] wrappedText = new String[result.size()];
        result.copyInto(wrappedText);
        return wrappedText;
    }
}
