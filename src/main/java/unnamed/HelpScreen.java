/*
 * Draws the about page: the app title, version and credit lines, a privacy-policy link and the
 * back image in the bottom-right corner. selectedIndex chooses what is underlined and what
 * activates. Index 0 is the top ad, lastItem + 1 is the bottom ad, and any other index underlines
 * the privacy link. Keys move the selection and key -5 activates it; taps in the active zones also
 * call handleKey(-5), so the action follows the selection, not where the tap landed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen {

    private Constants menu;
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Starts at 1, the privacy link, so activating at once opens the policy.
     */
    int selectedIndex = 1;
    int height;
    int width;
    int lastItem = 1;
    /**
     * firstIndex and lastIndex bound the wrap-around in handleKey; both are package-visible and
     * not assigned in this class.
     */
    int firstIndex;
    int lastIndex;
    boolean[] enabledItems = {true, true};

    public HelpScreen(Constants menu) {
        this.menu = menu;
        height = menu.getHeight();
        width = menu.getWidth();
    }

    final void paint(Graphics g) {
        height = menu.getHeight();
        width = menu.getWidth();
        g.setColor(255, 255, 255);
        g.setFont(font);
        // Each row sits font height + 1 lower than the last, below the margin plus padding.
        g.drawString("Iron World", width / 2, (menu.sideMargin + menu.padding) + (font.getHeight()), Graphics.TOP | Graphics.HCENTER);
        g.drawString("Version: 1.0.0", width / 2, (menu.sideMargin + menu.padding) + 2 * (font.getHeight() + 1), Graphics.TOP | Graphics.HCENTER);
        g.drawString("Developed By:", width / 2, (menu.sideMargin + menu.padding) + 3 * (font.getHeight() + 1), Graphics.TOP | Graphics.HCENTER);
        g.drawString("Sample Studio", width / 2, (menu.sideMargin + menu.padding) + 4 * (font.getHeight() + 1), Graphics.TOP | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        g.drawString("Read Privacy policy", width / 2, height - (menu.padding + menu.sideMargin) - (font.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(ProgressCanvas.backImage, width - ProgressCanvas.backImage.getWidth(), height - ProgressCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        try {
            // A side ad is underlined only when it is selected and visible; otherwise the fallback
            // underlines the privacy link. Exceptions here are ignored.
            if (Constants.adImage != null && this.selectedIndex == 0 && menu.sideAdVisible[0]) {
                g.setColor(255, 255, 0);
                g.fillRect((width - Constants.adImage.getWidth()) / 2, menu.sideMargin, Constants.adImage.getWidth(), 2);
            } else if (Constants.adImage != null && this.selectedIndex == lastItem + 1 && menu.sideAdVisible[1]) {
                g.setColor(255, 255, 0);
                g.fillRect((width - Constants.adImage.getWidth()) / 2, height - (menu.sideMargin + 2), Constants.adImage.getWidth(), 2);
            } else {
                g.setColor(246, 234, 46);
                g.fillRect(width / 2 - font.stringWidth("Read Privacy policy") / 2, height - menu.sideMargin - 5, font.stringWidth("Read Privacy policy"), 2);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Key -5 activates the current selection, -7 returns to the menu, and -1 and -2 step the
     * selection down or up, wrapping between firstIndex and lastIndex.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -5:
                if (this.selectedIndex == 0 && menu.sideAdVisible[0]) {
                    try {
                        menu.midlet.platformRequest(Constants.adLink);
                    } catch (Exception e) {
                    }
                } else if (this.selectedIndex == 1) {
                    try {
                        menu.midlet.platformRequest(AppLinks.privacyUrl);
                    } catch (Exception e) {
                    }
                } else if (this.selectedIndex == lastItem + 1 && menu.sideAdVisible[1]) {
                    try {
                        menu.midlet.platformRequest(Constants.adLink);
                    } catch (Exception e) {
                    }
                }
                break;
            case -7:
                menu.state = menu.stateMenu;
                break;
            case -1:
                this.selectedIndex--;
                if (selectedIndex < firstIndex) {
                    selectedIndex = lastIndex;
                }
                break;
            case -2:
                this.selectedIndex++;
                if (selectedIndex > lastIndex) {
                    selectedIndex = firstIndex;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The bottom strip beside the back image, the row just above the bottom margin, and the top
     * margin all run the current selection. The back image corner returns to the menu.
     */
    protected final void handlePointer(int x, int y) {
        if ((x > 0 && x < width) && (y > height - menu.sideMargin && y < height - ProgressCanvas.backImage.getHeight())
                || ((x > 0 && x < width - ProgressCanvas.backImage.getWidth()) && (y > height - menu.sideMargin && y < height))) {
            handleKey(-5);
        } else if (y >= height - menu.sideMargin - (font.getHeight() + 5) && y < height - menu.sideMargin) {
            handleKey(-5);
        } else if ((x > 0 && x < width) && (y > 0 && y < menu.sideMargin)) {
            {
                handleKey(-5);
            }
        } else if ((x > width - ProgressCanvas.backImage.getWidth() && y > height - ProgressCanvas.backImage.getHeight())) {
            menu.state = menu.stateMenu;
        }
    }
}
