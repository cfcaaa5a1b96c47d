package unnamed;

/**
 * An image download request: the image id, its URL, the priority and the id of the folder that
 * asked for it.
 */
public class Message {
	public String imageId;
	public String url;
	/**
	 * Stored as given; no range is checked here.
	 */
	public int priority;
	public String folderId;

	public Message(String imageId, String url, int priority, String folderId) {
		this.imageId = imageId;
		this.url = url;
		this.priority = priority;
		this.folderId = folderId;
	}
}
