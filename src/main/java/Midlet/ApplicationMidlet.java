/*
 * Runs the application lifecycle. The constructor reads the descriptor properties into static
 * fields, sets the vendor links and builds every screen once. startApp then shows the screen
 * recorded in ScreenNo: 1 means nothing has been shown yet, 2 is loading, 3 is the menu and 4 is
 * the game. Each Start method sets ScreenNo before it switches the display, so a later startApp
 * call, such as after pauseApp, returns to the same screen.
 */
package Midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdWrapperScreen;
import unnamed.AppLinks;
import unnamed.Constants;
import unnamed.CustomFont;
import unnamed.GameCanvas;
import unnamed.ProgressCanvas;

public class ApplicationMidlet extends MIDlet 
{
    public static String isAdOn;
    public static String isSoundOn;
    public static String App_Store;
    public static String App_ID;
    public static ApplicationMidlet Midlet;
    public static String Vendor;
    public static int ScreenNo;
    public ProgressCanvas LC;	
    public CustomFont customFont;
    public Constants MC;
    public GameCanvas GC; 
    public AdWrapperScreen wrapper;	
    
    public ApplicationMidlet() 
    { 
    	// Assigned first because the property reads below go through this static reference.
    	Midlet = this;
    	isAdOn = Midlet.getAppProperty("isAdOn");
    	isSoundOn = Midlet.getAppProperty("isSoundOn");
    	AppLinks.storeUrl = App_Store = Midlet.getAppProperty("Store");
    	AppLinks.appId = App_ID= Midlet.getAppProperty("App_ID");
    	Vendor = Midlet.getAppProperty("MIDlet-Vendor");
    	System.out.println("isAdOn"+isAdOn+"\n"+"isSoundOn"+isSoundOn+"\n"+"isStoreOvi"+App_Store+"\n"+"App_ID"+App_ID+"\n"+"Vendor"+Vendor+"\n");
    	SetVendorLinks();
		// Starting at 1 makes the first startApp call choose between the ad wrapper and the
		// loading screen.
		ScreenNo = 1;
		// Each screen receives this instance and is kept for the MIDlet's lifetime; the links and
		// properties set above are already in place when they are built.
		wrapper = new AdWrapperScreen(this);
      	LC = new ProgressCanvas(this);
      	customFont = new CustomFont();      	  
      	MC= new Constants(this);
      	GC = new GameCanvas(this);
    }
    
    protected void destroyApp(boolean unconditional) { }
    public void midpStop() 
    {
    	// destroyApp is empty here, so this only tells the platform that the MIDlet has ended.
    	destroyApp(false);
    	notifyDestroyed();  	
    }    
    
    protected void pauseApp() {}   
    
    public void StartMenuScreen() 
    {
    	MC.initMenu();
    	ScreenNo = 3;
		Display.getDisplay(this).setCurrent(MC);
	} 
    public void StartGameScreen()
    {
    	ScreenNo = 4;
    	GC.startGame();
		Display.getDisplay(this).setCurrent(GC);
	}
    public void GameResume()
    {
    	ScreenNo =  4;
		Display.getDisplay(this).setCurrent(GC);
	}
    public void StartLoadingScreen() 
    {
    	ScreenNo = 2;
		Display.getDisplay(this).setCurrent(LC);
	} 
    public void startApp() 
    {
    	if(ScreenNo == 1)
    	{
    		// The isAdOn property must be present, since equals is called on it; only the exact,
    		// case-sensitive value "true" routes through the ad wrapper.
    		if(isAdOn.equals("true"))
    		{
    			wrapper.start(true);
    			Display.getDisplay(this).setCurrent(wrapper);
    		}
    		else
    		{
    			StartLoadingScreen();
    		}
    	}else if(ScreenNo == 2)
    	{
    		StartLoadingScreen();
    	}	
    	else if(ScreenNo == 3)
    	{
    		StartMenuScreen();
    	}
    	else if(ScreenNo == 4)
    	{
    		GameResume();
    	}
    }
    
    public void SetVendorLinks()
    {
	    // Vendor must be non-null; a vendor matching neither name leaves AppLinks.siteUrl and
	    // privacyUrl unchanged.
	    if(Vendor.equals("Northwind Apps"))
    {
      //Links
	    AppLinks.siteUrl="www.northwind.example";
	    AppLinks.privacyUrl="http://www.northwind.example/privacy-policy.html";

    }
	    else if(Vendor.equals("Bluefin Games"))
    {
	    //Links
	    AppLinks.siteUrl="www.bluefin.example";
	    AppLinks.privacyUrl="http://www.bluefin.example/privacy-policy.html";

    } 
    	
      
    }
}
