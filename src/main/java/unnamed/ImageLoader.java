package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches the URL held in the request body and caches the image under the request title.
 */
public class ImageLoader implements Runnable{
	Message request;
	
	public ImageLoader(Message m){
		this.request = m;
	}
	
	public void run() {
        HttpConnection conn = null;
        StringBuffer  sb = new StringBuffer();
		InputStream is = null;
		boolean success = false;
		String strFilePath = this.request.body;
		
		try {
			conn = (HttpConnection)Connector.open(strFilePath);
			conn.setRequestMethod(HttpConnection.GET);
			int resCode = conn.getResponseCode();
			// Only a 200 reply with priority 0 is cached. Any other reply still closes the
			// connection and reports failure.
			if (resCode == HttpConnection.HTTP_OK && this.request.priority == 0) {
				is = conn.openDataInputStream();
				try {
					success = ImageCache.cache(this.request.title, is);
				}
				catch(Exception e){
					System.out.println("Image Creating Exception.");
				}
			}
		}
		catch(Exception e) {	
			e.printStackTrace();
		}
		finally {
			try {
				if(is != null) is.close();
			}
			catch(Exception e){}
			try {
				if(conn != null) conn.close();
			}
			catch(Exception e){}
    	} 
    	// Runs after cleanup on every path, so the downloader always gets a result. Any exception
    	// leaves success false.
    	ImageDownloader.getInstance().finish(success, this.request);
	}
}
