package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A campaign, folder or content entry of the content tree; its items are Adverts, PendingActions
 * and RecordData in document order.
 */
public class Advert implements Storable {
	public String referrer = "";
	public char kind = 'F';
	public String viewMode = "";
	public String subtitle = "";
	public String footnote = "";
	public String category = "";
	public String thumbUrl = "";
	public long startTime = 0;
	public long endTime = 0;
	public String footer = "";
	public Vector items = new Vector();
	public char separator = ' ';
	public String caption = "";
	public String imageId = "";
	public boolean scrollable = true;
	public String clickTarget = "";
	public String heading = "";
	public String subheading = "";
	public String linkUrl = "";
	public String page = "0";
	public int level = 0;
	public boolean locked = false;
	public boolean flagged = false;
	public String layout = "";
	public boolean closable = false;

	public Advert() {
	}

	public Advert(String id, char type, String view, String iconID, String headerID, String title, String file, long startTime, long endTime, String xml_ver) {
		this.referrer = id;
		this.kind = type;
		this.viewMode = view;
		this.subtitle = iconID;
		this.footnote = headerID;
		this.category = title;
		this.thumbUrl = file;
		this.startTime = startTime;
		this.endTime = endTime;
		this.footer = xml_ver;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public void setClickTarget(String clickTarget) {
		this.clickTarget = clickTarget;
	}

	/**
	 * The campaign's version, content version and splash picture id.
	 */
	public void setTexts(String version, String xml_ver, String splash) {
		this.heading = version;
		this.footer = xml_ver;
		this.subheading = splash;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void readState(DataInputStream in) throws IOException {
		referrer = in.readUTF();
		kind = in.readChar();
		viewMode = in.readUTF();
		subtitle = in.readUTF();
		footnote = in.readUTF();
		category = in.readUTF();
		thumbUrl = in.readUTF();
		startTime = in.readLong();
		endTime = in.readLong();
		footer = in.readUTF();
		items = (Vector) Serializer.readObject(in);
		separator = in.readChar();
		caption = in.readUTF();
		imageId = in.readUTF();
		scrollable = in.readBoolean();
		clickTarget = in.readUTF();
		heading = in.readUTF();
		subheading = in.readUTF();
		linkUrl = in.readUTF();
		page = in.readUTF();
		level = in.readInt();
		locked = in.readBoolean();
		flagged = in.readBoolean();
		layout = in.readUTF();
		closable = in.readBoolean();
	}

	public void writeState(DataOutputStream out) throws IOException {
		out.writeUTF(referrer);
		out.writeChar(kind);
		out.writeUTF(viewMode);
		out.writeUTF(subtitle);
		out.writeUTF(footnote);
		out.writeUTF(category);
		out.writeUTF(thumbUrl);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeUTF(footer);
		Serializer.writeObject(items, out);
		out.writeChar(separator);
		out.writeUTF(caption);
		out.writeUTF(imageId);
		out.writeBoolean(scrollable);
		out.writeUTF(clickTarget);
		out.writeUTF(heading);
		out.writeUTF(subheading);
		out.writeUTF(linkUrl);
		out.writeUTF(page);
		out.writeInt(level);
		out.writeBoolean(locked);
		out.writeBoolean(flagged);
		out.writeUTF(layout);
		out.writeBoolean(closable);
	}
}
