/*
 * Starts the application and picks its first screen. The constructor records the display and the
 * MIDlet-Version property. startApp sets the Layouts globals, shows a splash built from the cached
 * "logo" image, and then runs the startup checks on the same thread. Those checks create the
 * MainController singleton, wait two seconds, and then either show the home screen with an update
 * alert or let showStartScreen choose a screen from the campaign and root folder state. clearCache
 * drops the splash images and records campaign markers, and exit routes through destroyApp.
 */
package ie.garrobex.bluemedia.engine;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import unnamed.ImageCache;
import unnamed.Layouts;
import unnamed.MainController;
import unnamed.SplashView;

public class  ODPMIDlet extends MIDlet implements MessageListener  {
	
	public static Display display = null;	
	private static MainController store = null;
	private SplashView splash;
	public static String version = "";
	
    private String smsAddress = "sms://:16729";  
    
    private String className = this.getClass().getName(); 
    private String wildcard = "*";
    
    public boolean updateAvailable = false;
    public String updateMessage = "";
    
    private Vector pending = new Vector();
	
	public ODPMIDlet() {
		display = Display.getDisplay(this);
		version = ODPMIDlet.this.getAppProperty("MIDlet-Version");
	}

	protected void startApp() {
		Layouts.display = Display.getDisplay(this);
		Layouts.midlet = this;
		init();
        this.splash = new SplashView(ImageCache.getImage("logo"));
        if(splash != null) {
      		display.setCurrent(this.splash);
        }
        
        begin();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean arg0) {
		cleanup();
	    this.notifyDestroyed();
	}
	
	public void begin(){		
		this.runStartupChecks();
	}
	
	public void runStartupChecks(){		
		 
 		try {
			// Any exception in this block is swallowed, including one from initInstance, so the
			// code below can run with store still null.
			ODPMIDlet.this.store = MainController.initInstance(ODPMIDlet.this);
			Thread.sleep(2000);	
			 // A level above zero is raised by one on each start. A stored 0 stays 0 and leads to
			 // showTerms. A stored 1 becomes 2, so it passes the level checks in showStartScreen
			 // and falls through to the later cases.
			 if(store.campaign.level > 0){
				 store.campaign.level += 1;
			 }
			
		} catch (Exception ex) {}
		
		 
		// When updateAvailable is set, the home screen is shown under an INFO alert that returns
		// to listScreen, and the device vibrates.
		if(updateAvailable){
			store.showHome();
			store.showAlert(updateMessage, AlertType.INFO, "Updates", store.listScreen);
			Display.getDisplay(ODPMIDlet.this).vibrate(500);
			Display.getDisplay(ODPMIDlet.this).vibrate(500);
			Display.getDisplay(ODPMIDlet.this).vibrate(500);
		} else {
			this.showStartScreen();
		}
	}
	
	/**
	 * The checks run in order and the first match wins. A null root folder only logs. Level 0
	 * shows the terms and level 1 the home screen. updateRequired forces an update prompt. An
	 * expired campaign or refreshRequired refreshes the content. An expired root folder offers an
	 * optional update. A splash image name shows the splash before config.xml is fetched, and
	 * anything else fetches config.xml directly.
	 */
	public void showStartScreen(){
		if(store.rootFolder == null) {
			System.out.println("ROOT FOLDER IS NULL");
		} else if(store.campaign.level == 0) {
			store.showTerms();
		} else if(store.campaign.level == 1) {
			store.showHome();
		} else if(store.campaign.updateRequired) {
			store.showUpdatePrompt("A latest update/version of the application is available on the server. Please download it to continue. \n\nNOTE: Please select \"NO\" when prompted \"Keep Existing data?\" after downloading the latest version.", true);
		}
		else if(store.campaign.endTime < System.currentTimeMillis() && store.campaign.endTime != 0 || store.campaign.refreshRequired == true) {
			store.refreshContent();
		} else if(store.rootFolder.endTime < System.currentTimeMillis() && store.rootFolder.endTime != 0) {
			store.showUpdatePrompt("Would you like to get the latest updated content from the server?", false);
		} else if(store.campaign.splashImage.length() > 0) {
			System.out.println("SHOW SPLASH--->" + store.campaign.endTime);
			Image img =  ImageCache.getImage(store.campaign.splashImage);
			if(img != null) {
				store.recordCampaignStart("SPLASH-"+store.campaign.id);
				splash.setImage(img);
				try {
					// The splash stays visible for three seconds because this sleep blocks the
					// thread that called startApp.
					Thread.sleep(3000);
				} catch(Exception ex) {
				}
				store.fetchContent("config.xml", "config.xml");
			} else {
				// A splash image that is not cached yet is queued for download under the "SPLASH"
				// id, and config.xml is fetched without waiting for it.
				store.downloadImage(store.campaign.splashImage, "SPLASH");
				store.fetchContent("config.xml", "config.xml");
			}
		} else {
			store.fetchContent("config.xml", "config.xml");				
		}
	}
    
    public void notifyIncomingMessage(MessageConnection msgCon) {

    }
    
    private void init(){
    }
    
    public void clearCache() {
		this.splash = null;
		ImageCache.removeImage("logo");
		if(store.campaign.splashImage.length() > 0) {
			ImageCache.removeImage(store.campaign.splashImage);
		}
		store.recordCampaignStart("CAM-"+store.campaign.id);
		store.recordCampaignStart("HS-"+store.campaign.installTime);				
    }
    
    public void exit() {
        try {
            destroyApp(true);
        } catch (Exception ex) {
        }
    }
    
    private void cleanup()  
    {  
    }    
}
