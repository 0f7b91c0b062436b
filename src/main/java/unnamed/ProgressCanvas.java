/*
 * Shows a splash screen with a logo, a short progress bar and the site text, then the main image,
 * and leaves for the menu on a key or touch. The constructor fixes the mode to loading, reads the
 * screen size and lays out sides and images before it starts a timer that runs an AdRefreshTask
 * every 500 ms. Each paint advances the bar and frameCount, and from the seventh paint on it draws
 * the main image and cancels the timer. The images, sprites and side lengths are static, so they
 * are shared by every instance.
 */
package unnamed;

import Midlet.ApplicationMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ProgressCanvas extends Canvas {
    private CustomFont customFont;
    private Timer timer;      
    private int landscapeMode = 1;        
    private int portraitMode = 2;
    private int loadingMode = 3;
    /**
     * Set to loadingMode in the constructor; paint and updateLayout branch on it.
     */
    private int currentMode;                
    private static Image logoImage;
    public static Image addImage;
    public static Image backgroundImage;
    private static Image mainImage;
    public static Image backImage;
    private static Sprite logoSprite;
    public static Sprite backgroundSprite;
    private static Sprite mainSprite;
    /**
     * Filled from getHeight and getWidth in the constructor and in sizeChanged, and used to size
     * the white clear in paint.
     */
    public static int screenHeight;
    /**
     * Set by updateLayout; in loading mode it is the screen height and longSide is the width.
     */
    private static int shortSide;
    public static int screenWidth;
    private static int longSide;   
    private static int activeFlag = 1;
    private static int idleFlag = 0;   
    private int barOffset = 50;
    /**
     * Bar fill in steps of progressStep up to 20; times 5 it gives the filled pixels of a
     * 100-pixel bar.
     */
    private int progress = 0;
    /**
     * Number of paints so far; after six paints, input is accepted and the main image is shown.
     */
    private int frameCount = 0;    
    private int barInset = 80;
    private int progressStep = 4;
    private ApplicationMidlet midlet;



    /**
     * Reads the new size back from the canvas and recomputes the layout, which in loading mode
     * reloads and rescales every image.
     */
    protected final void sizeChanged(int width, int height) {
        screenHeight = getHeight(); // Get screen height
        screenWidth = getWidth(); // Get screen width
        updateLayout();      
    }

    /**
     * Full screen mode is set before the size is read so that getWidth and getHeight report the
     * full display.
     */
    public ProgressCanvas(ApplicationMidlet midlet) {		            
        currentMode = loadingMode;
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        setFullScreenMode(true);
        screenHeight = getHeight(); // Get screen height
        screenWidth = getWidth(); // Get screen width
        updateLayout();
        customFont = new CustomFont();
        this.midlet = midlet;
        if (currentMode != loadingMode) {
            loadImages();
        }
        if (timer == null) {
            timer = new Timer();
            // First run after 10 ms, then every 500 ms until stopTimer cancels it.
            timer.schedule(new AdRefreshTask(this), 10, 500);
        }
    }

    /**
     * Scales each resource to a proportion of longSide and shortSide, so updateLayout must set
     * those first; any failure is swallowed and leaves the later images null.
     */
    private static void loadImages() {
        try {                        
            logoImage = scaleImage(Image.createImage("/res/loading/logo.png"), (int) (longSide * 0.5333333333333333), (int) (shortSide * 0.09));
            mainImage = scaleImage(Image.createImage("/res/loading/main.png"), longSide, shortSide);
            backImage = scaleImage(Image.createImage("/res/common/back.png"), (int) (shortSide * 0.20833333333333337), (int) (longSide * 0.075));
            addImage = scaleImage(Image.createImage("/res/common/add.png"), longSide, 50);
            backgroundImage = scaleImage(Image.createImage("/res/common/background.png"), longSide, shortSide);                                    
            logoSprite = new Sprite(logoImage);            
            new Sprite(addImage);
            backgroundSprite = new Sprite(backgroundImage);
            mainSprite = new Sprite(mainImage);  
            new Sprite(backImage);
        } catch (Exception e) {
        }
    }
       

    /**
     * In landscape mode shortSide is the smaller screen dimension; in portrait mode it is the
     * height when the screen is upright and the width otherwise; in loading mode it is the height.
     */
    private void updateLayout() { 
         if(currentMode == landscapeMode) {
             // landscape after rotation  displays in portrait
             if(screenHeight >= screenWidth) { 
                shortSide = screenWidth;
                longSide = screenHeight;
             } else { 
                // landscape mode
                shortSide = screenHeight;
                longSide = screenWidth;
             }
         }  
       else if(currentMode == portraitMode) {
                //portrait
                if (screenHeight >= screenWidth) { 
                 shortSide = screenHeight;
                 longSide = screenWidth;
             } else { 
                    //portrait after rotation displays in landscape
                    shortSide = screenWidth;
                    longSide = screenHeight;     
                }           
            } else if (currentMode == loadingMode) {
                shortSide = screenHeight;
                longSide = screenWidth;
                loadImages();
            }                 
    }



    /**
     * Cancels only after six paints, and clears the field so a second call does nothing.
     */
    private void stopTimer() {
        if (frameCount > 5) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Clears to white first because each branch draws only part of the screen.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if(currentMode == landscapeMode) {
            if(screenHeight >= screenWidth) {   
                /**
                * Landscape layout on a portrait screen: rotated logo and vertical bar
                **/
                logoSprite.setFrame(0);
                logoSprite.setTransform(Sprite.TRANS_ROT90);
                logoSprite.setPosition(shortSide * 3 / 4 - logoSprite.getWidth(), (longSide - logoSprite.getHeight()) / 2);
                logoSprite.paint(graphics);

                graphics.setColor(255, 0, 0);
                // Vertical bar that grows downward by progress * 5 pixels inside a 100-pixel
                // outline.
                graphics.fillRect(barInset - 5, longSide / 2 - barOffset, 5, progress*5);

                graphics.setColor(0, 0, 0);
                graphics.drawRect(barInset - 5, longSide / 2 - barOffset, 5, 100);

                graphics.setColor(255, 0, 0);
                customFont.drawText(graphics, AppLinks.siteUrl, barInset, longSide / 2, 4, 6, Sprite.TRANS_ROT90, 1);
                if (frameCount < 6) {
                    // Progress is raised after the bar is drawn, so paints 1 to 5 show 0, 4, 8, 12
                    // and 16, and paint 6 shows 20.
                    if (progress < 20) {
                        progress += progressStep;
                    }
                } else if (frameCount > 5) { 
                    mainSprite.setFrame(0);
                    mainSprite.setTransform(Sprite.TRANS_ROT90);
                    mainSprite.setPosition(0, 0);
                    mainSprite.paint(graphics);
                    stopTimer();
                }
                ++frameCount;
            }else {  
                //landscape 
                drawBottomBar(graphics);
            }                                    
        }else if(currentMode == portraitMode) {
            if(screenHeight >= screenWidth) { 
                drawBottomBar(graphics);
            }else {  
               /**
               * Portrait layout on a landscape screen: rotated logo and vertical bar
              **/
                logoSprite.setFrame(0);
                logoSprite.setTransform(Sprite.TRANS_ROT270);
                logoSprite.setPosition(shortSide / 4, (longSide - logoSprite.getHeight()) / 2);
                logoSprite.paint(graphics);
                graphics.setColor(255, 0, 0);
                graphics.fillRect(shortSide - barInset - 10, longSide / 2 - barOffset, 5, 100);
                graphics.setColor(255, 255, 255);
                // Draws the bar fully red, then covers its top (20 - progress) * 5 pixels in
                // white, so the red part grows upward from the bottom.
                graphics.fillRect(shortSide - barInset - 10, longSide / 2 - barOffset, 5 , (20 - progress)*5);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(shortSide - barInset - 10, longSide / 2 - barOffset, 5, 100);

                graphics.setColor(255, 0, 0);
                customFont.drawText(graphics,AppLinks.siteUrl, shortSide - barInset, longSide / 2, 3, 6, Sprite.TRANS_ROT270, 1);
                if (frameCount < 6) {
                   if (progress < 20) {
                      progress += progressStep;
                    }
                } else if (frameCount > 5) {            
                    mainSprite.setFrame(0);
                    mainSprite.setTransform(Sprite.TRANS_ROT270);
                    mainSprite.setPosition(0, 0);
                    mainSprite.paint(graphics);
                    stopTimer();
                }
                ++frameCount;  
            }          
        } else if (currentMode == loadingMode) {
           drawBottomBar(graphics);
        }            
    }

    /**
     * Horizontal version of the logo and bar, centred on longSide; it also moves the animation
     * along by one frame.
     */
    private void drawBottomBar(Graphics graphics) {
        logoSprite.setFrame(0);
        logoSprite.setTransform(Sprite.TRANS_NONE);
        logoSprite.setPosition((longSide - logoSprite.getWidth()) / 2, shortSide / 4);
        logoSprite.paint(graphics);
        graphics.setColor(255, 0, 0);
        // At progress 20 the fill is 100 pixels wide, the same width as the outline drawn next.
        graphics.fillRect(longSide / 2 - barOffset, shortSide - barInset, progress * 5, 5);
        graphics.setColor(0, 0, 0);
        graphics.drawRect(longSide / 2 - barOffset, shortSide - barInset, 100, 5);
        graphics.setColor(255, 0, 0);
        graphics.drawString(AppLinks.siteUrl, longSide / 2, shortSide - barInset + 10, Graphics.TOP | Graphics.HCENTER);
        if (frameCount < 6) {
            if (progress < 20) {
                progress += progressStep;
            }
        } else if (frameCount > 5) {
            mainSprite.setFrame(0);
            mainSprite.setTransform(Sprite.TRANS_NONE);
            mainSprite.setPosition(0, 0);
            mainSprite.paint(graphics);
            stopTimer();
        }
        ++frameCount;
    }

    /**
     * Touch input is ignored until the main image has been shown.
     */
    protected final void pointerReleased(int x, int y) {        
        if (frameCount > 5) {
            stopTimer();
            this.midlet.StartMenuScreen();
        }
    }

    protected final void keyPressed(int keyCode) {
        if (frameCount > 5) {
            switch (keyCode) {
                case -5:
                    stopTimer();
                    this.midlet.StartMenuScreen();
                default:
            }
        }
    }
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }
    
     // Bilinear scaling with alpha weighting; source coordinates are in 4-bit fixed point
     public static Image scaleImage(Image src, int width, int height) {
         int[] pixelData = new int[(src.getHeight() * src.getWidth())];
         src.getRGB(pixelData, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
         int[] buffer = new int[width * height];
         int srcWidth = src.getWidth();
         int[] xRange = new int[width];
         int maxX = srcWidth - 1 << 4;
         for (int x = 0; x < width; x++) {
             // Maps the centre of destination pixel x back to source space in sixteenths: 16 * ((x
             // + 0.5) * srcWidth / width - 0.5). E.g. srcWidth 4 and width 2 give 8 and 40, that
             // is 0.5 and 2.5 source pixels.
             xRange[x] = (((x << 1) + 1) * srcWidth << 3) / width - 8;
             // Clamping keeps edge samples within the first and last source column.
             if (xRange[x] < 0) {
                 xRange[x] = 0;
             } else if (xRange[x] > maxX) {     
                 xRange[x] = maxX;
             }   
         }
         
         int srcHeight = src.getHeight();
         int[] yRange = new int[height];
         int maxY = srcHeight - 1 << 4;
         for (int y = 0; y < height; y++) {
             yRange[y] = (((y << 1) + 1) * srcHeight << 3) / height - 8;
             if (yRange[y] < 0) {
                 yRange[y] = 0;
             } else if (yRange[y] > maxY) {
                 yRange[y] = maxY;
             }
         }
         
         int[] xIndex = new int[2];
         int[] yIndex = new int[2];
         int[] xWeight = new int[2];
         int[] yWeight = new int[2];
         for (int sy = 0; sy < height; sy++) {
             yIndex[0] = yRange[sy] >>> 4;
             yWeight[1] = yRange[sy] & 0xf;
             yWeight[0] = 16 - yWeight[1];
             // A zero fraction reuses the same row, so a coordinate clamped to the last row never
             // reads past the image.
             yIndex[1] = yWeight[1] == 0 ? yIndex[0] : yIndex[0] + 1;
             
             for (int sx = 0; sx < width; sx++) {
                 xIndex[0] = xRange[sx] >>> 4;
                 xWeight[1] = xRange[sx] & 0xf;
                 xWeight[0] = 16 - xWeight[1];
                 xIndex[1] = xWeight[1] == 0 ? xIndex[0] : xIndex[0] + 1;

                 int totalWeight = 0;
                 int overAllAlpha = 0;
                 int alphaOut = 0;
                 int redAccum = 0;
                 int greenAccum = 0;
                 int blueAccum = 0;
                 
                 for (int i = 0; i < 2; i++) {
                     for (int j = 0; j < 2; j++) {
                         // Zero weights are skipped, so a sample that falls exactly on a pixel
                         // reads only that pixel.
                         if (yWeight[i] != 0 && xWeight[j] != 0) {
                             int weight = xWeight[j] * yWeight[i];
                             totalWeight += weight;
                             int pixel = pixelData[(xIndex[j] + yIndex[i] * src.getWidth())];
                             int alpha = 0;
                             // Transparent pixels add to totalWeight but not to the colour sums,
                             // so they fade the alpha without darkening the colour.
                             if ((alpha = pixel >>> 24) != 0) {
                                 alpha *= weight;
                                 overAllAlpha += alpha;
                                 int pixelRed = pixel >>> 16 & 255;
                                 int pixelGreen = pixel >>> 8 & 255;
                                 int pixelBlue = pixel & 255;
                                 // Sums stay within int: at most 4 * 255 * 256 * 255, about 66.6
                                 // million.
                                 redAccum += alpha * pixelRed;
                                 greenAccum += alpha * pixelGreen;
                                 blueAccum += alpha * pixelBlue;
                             }
                         }
                     }
                 }
                 // Colour is averaged by alpha weight and alpha by plain weight; e.g. one opaque
                 // red pixel among three clear ones, each weighted 64, gives alpha 16320/256 = 63
                 // and red 255. If every sample is clear, the pixel stays 0.
                 if (overAllAlpha > 0) {
                     alphaOut = overAllAlpha / totalWeight;
                     redAccum /= overAllAlpha;
                     greenAccum /= overAllAlpha;
                     blueAccum /= overAllAlpha;
                 }

                 buffer[(sx + sy * width)] = alphaOut << 24 | redAccum << 16 | greenAccum << 8 | blueAccum;
             }
         }
         return Image.createRGBImage(buffer, width, height, true);
     }
}
