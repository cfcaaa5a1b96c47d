/*
 * Runnable that sends an HTTP GET to the request URL and, when the response is 200 and the request
 * priority is 0, caches the body under the request's image id. The stream and connection are
 * closed in every case. ImageDownloader.finish then always receives the outcome, which stays false
 * after any error, any other status or a nonzero priority.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches the request's URL and caches the image under the request's image id.
 */
public class ImageLoader implements Runnable{
	Message request;
	
	public ImageLoader(Message m){
		this.request = m;
	}
	
	public void run() {
        HttpConnection conn = null;
		InputStream is = null;
		boolean success = false;
		
		try {
			conn = (HttpConnection)Connector.open(this.request.url);
			conn.setRequestMethod(HttpConnection.GET);
			int resCode = conn.getResponseCode();
			if (resCode == HttpConnection.HTTP_OK && this.request.priority == 0) {
				is = conn.openDataInputStream();
				try {
					success = ImageCache.cache(this.request.imageId, is);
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
    	ImageDownloader.getInstance().finish(success, this.request);
	}
}
