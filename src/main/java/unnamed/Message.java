package unnamed;

/**
 * An image download request: the image id (title), its URL (body), the priority and the referrer
 * of the folder that asked for it (url).
 */
public class Message {
	public String title;
	public String body;
	public int priority;
	public String url;

	public Message(String title, String body, int priority, String url) {
		this.title = title;
		this.body = body;
		this.priority = priority;
		this.url = url;
	}
}
