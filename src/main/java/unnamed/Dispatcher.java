package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches a picture (the map) on its own thread and shows it, or the app's not-found alert.
 */
public class Dispatcher {
	private static Dispatcher instance = null;

	public static synchronized Dispatcher getInstance() {
		if (instance == null)
			instance = new Dispatcher();
		return instance;
	}

	public void open(final String url) {
		new Thread(new Runnable() {
			public void run() {
				fetch(url);
			}
		}).start();
	}

	void fetch(String url) {
		HttpConnection hc = null;
		InputStream in = null;
		Image image = null;
		boolean denied = false;
		try {
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestMethod(HttpConnection.GET);
			if (hc.getResponseCode() == HttpConnection.HTTP_OK) {
				in = hc.openInputStream();
				image = Image.createImage(in);
			}
		} catch (SecurityException e) {
			denied = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (in != null)
				in.close();
			if (hc != null)
				hc.close();
		} catch (Exception e) {
		}
		if (image != null)
			MainController.getInstance().showImage(image);
		else
			MainController.getInstance().handleNetworkResult(false, denied, false, false, true);
	}
}
