package unnamed;

import java.util.Vector;

/**
 * Queues picture downloads and fetches them one at a time with an ImageLoader thread.
 */
public class ImageDownloader {
	private static ImageDownloader instance = null;
	private Vector queue = new Vector();
	private Message current = null;

	public static synchronized ImageDownloader getInstance() {
		if (instance == null)
			instance = new ImageDownloader();
		return instance;
	}

	/**
	 * Queues the picture unless it is already queued or being fetched.
	 */
	public synchronized void download(String id, String url, int priority, int n, String folderId) {
		if (current != null && current.imageId.equals(id))
			return;
		for (int i = 0; i < queue.size(); i++) {
			if (((Message) queue.elementAt(i)).imageId.equals(id))
				return;
		}
		queue.addElement(new Message(id, url, priority, folderId));
		next();
	}

	/**
	 * Called by the ImageLoader when it ends: a stored picture redraws the screen showing it.
	 */
	public void finish(boolean success, Message m) {
		if (success)
			MainController.getInstance().onContentUpdated(m);
		synchronized (this) {
			current = null;
			next();
		}
	}

	private void next() {
		if (current == null && queue.size() > 0) {
			current = (Message) queue.elementAt(0);
			queue.removeElementAt(0);
			new Thread(new ImageLoader(current)).start();
		}
	}
}
