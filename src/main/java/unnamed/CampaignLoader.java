/*
 * Fetches a campaign XML document over HTTP on a background thread, passes its bytes to the
 * campaign parser and reports the outcome to the main controller. One of loadCampaign, loadFile or
 * loadFallback must be called before run, because they set the url and the external and useDefault
 * flags that run reads. run buffers the whole response, parses it as UTF-8 under the label
 * "External" or "Campaign", or, on a 404 with useDefault set, marks the controller's campaign as
 * default. Every run ends by calling handleNetworkResult with its success, security, external,
 * useDefault and fail flags.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class CampaignLoader implements Runnable {
    /**
     * Shared loader, created on the first getInstance call; every load method writes its settings
     * into it.
     */
    private static CampaignLoader instance = null;
    /**
     * Set only by loadFallback and cleared by the other two load methods; when true, a 404 counts
     * as success.
     */
    public boolean useDefault = false;
    /**
     * Running total of response bytes read across all runs; this class never resets it.
     */
    public static int bytesRead = 0;

    String url = "";
    Advert campaign = null;
    /**
     * Chooses the parser label in run: true gives "External", false gives "Campaign".
     */
    boolean external = false;
    boolean loading = false;

    private CampaignLoader() {
    }

    public static CampaignLoader getInstance() {
        if (instance == null) {
            instance = new CampaignLoader();
        }
        return instance;
    }

    public void setUrl(String s) {
        url = s;
    }

    public void run() {
        boolean success = false;
        boolean sec = false;
        boolean fail = false;

        System.out.println("Inside run()");

        InputStream is = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // Cleared on every run, so loadCampaign and loadFile return null after a run has started.
        campaign = null;
        HttpConnection hc = null;
        try {
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.GET);

            // Asking for the response code sends the request; codes other than 200 and 404 leave
            // all three result flags false.
            int response = hc.getResponseCode();
            System.out.println("RESPONSE CODE-->" + response);

            if (response == HttpConnection.HTTP_OK) {
                int ch;				
                is = hc.openDataInputStream();
                while ((ch = is.read()) != -1) {
                    // The bytes are kept as they come and decoded as UTF-8 when parsed.
                    buffer.write(ch);
                    bytesRead++;
                }
                
                // The whole body is held in memory before parsing, so the parser never reads from
                // the open connection.
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toByteArray());
								
				if (external) {
				    success = CampaignParser.getInstance().loadDocument(new InputStreamReader(bais, "UTF-8"),"External");
				} else {
				    success = CampaignParser.getInstance().loadDocument(new InputStreamReader(bais, "UTF-8"),"Campaign");
				}
            } else if (response == HttpConnection.HTTP_NOT_FOUND) {
				// With a fallback request a missing file still succeeds and marks the campaign
				// with the default id.
				if (useDefault)
				{
					success = true;
					MainController.campaign.id = "default";
					MainController.campaign.refreshRequired = true;
				}
				else {
					// This is the only place fail is set: a 404 when no fallback was asked for.
					fail = true;
				}
			}
        } catch (SecurityException e) {
            success = false;
            sec = true;
            System.out.println("Security Exception");
            e.printStackTrace();
        } catch (Exception e) {
            success = false;
            System.out.println("Exception -->" + e);
            e.printStackTrace();
        } finally {
            // Each close has its own try block, so a failing close does not stop the other streams
            // from closing.
            try {
                if (buffer != null) {
                    buffer.close();
                }
            } catch (Exception exp) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception exp) {
            }
            try {
                if (hc != null) {
                    hc.close();
                }
            } catch (Exception exp) {
            }
        }
        // Reached after every outcome, including exceptions; for example a 500 response reports
        // false for success, sec and fail.
        MainController.getInstance().handleNetworkResult(success, sec, external, useDefault, fail);
    }

    /**
     * Only builds the URL for the campaign's main.xml from the controller's campaign id; the fetch
     * happens in run. For id "abc" the path ends in abc/main.xml.
     */
    public Advert loadCampaign() {
        external = false;
        useDefault = false;

        ImageCache.recordTime(System.currentTimeMillis());

        StringBuffer b = new StringBuffer();
        b.append("http://www.campaigns.example/content/campaigns/");
        b.append(MainController.getInstance().campaign.id);
        b.append("/main.xml");
        setUrl(b.toString());
        System.out.println("PATH-->" + url);
        loading = false;
        return campaign;
    }

    /**
     * Same as loadCampaign, but takes the file name from the caller and sets external so run
     * parses under "External".
     */
    public Advert loadFile(String file) {
        external = true;
        useDefault = false;

        ImageCache.recordTime(System.currentTimeMillis());

        StringBuffer b = new StringBuffer();
        b.append("http://www.campaigns.example/content/campaigns/");
        b.append(MainController.getInstance().campaign.id);
        b.append("/");
        b.append(file);
        setUrl(b.toString());
		System.out.println("FIlePATH-->" + url);
        loading = false;
        return campaign;
    }

	/**
	 * Sets useDefault so that a 404 from run marks the campaign as default instead of failing;
	 * unlike the other load methods it records no time and returns nothing.
	 */
	public void loadFallback(String file)
	{
		useDefault = true;
		external = true;
		long startTime = System.currentTimeMillis();
		StringBuffer b = new StringBuffer();
        b.append("http://www.campaigns.example/content/campaigns/");
        b.append(MainController.getInstance().campaign.id);
        b.append("/");
        b.append(file);
        setUrl(b.toString());
		System.out.println("FIlePATH-->" + url);
        loading = false;
	}
}
