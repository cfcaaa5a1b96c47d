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
	public String id = "";
	public char kind = 'F';
	public String viewMode = "";
	public String iconId = "";
	public String headerId = "";
	public String title = "";
	public String file = "";
	public long startTime = 0;
	public long endTime = 0;
	public String xmlVersion = "";
	public Vector items = new Vector();
	public char contentAction = ' ';
	public String network = "";
	public String imageId = "";
	public boolean visible = true;
	public String subtitle = "";
	public String version = "";
	public String splashImage = "";
	public String updateUrl = "";
	public String installTime = "0";
	public int level = 0;
	public boolean updateRequired = false;
	public boolean refreshRequired = false;
	public String location = "";
	public boolean closable = false;

	public Advert() {
	}

	public Advert(String id, char type, String view, String iconID, String headerID, String title, String file, long startTime, long endTime, String xml_ver) {
		this.id = id;
		this.kind = type;
		this.viewMode = view;
		this.iconId = iconID;
		this.headerId = headerID;
		this.title = title;
		this.file = file;
		this.startTime = startTime;
		this.endTime = endTime;
		this.xmlVersion = xml_ver;
	}

	public void setContentAction(char contentAction) {
		this.contentAction = contentAction;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * The campaign's version, content version and splash picture id.
	 */
	public void setTexts(String version, String xml_ver, String splash) {
		this.version = version;
		this.xmlVersion = xml_ver;
		this.splashImage = splash;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public void readState(DataInputStream in) throws IOException {
		id = in.readUTF();
		kind = in.readChar();
		viewMode = in.readUTF();
		iconId = in.readUTF();
		headerId = in.readUTF();
		title = in.readUTF();
		file = in.readUTF();
		startTime = in.readLong();
		endTime = in.readLong();
		xmlVersion = in.readUTF();
		items = (Vector) Serializer.readObject(in);
		contentAction = in.readChar();
		network = in.readUTF();
		imageId = in.readUTF();
		visible = in.readBoolean();
		subtitle = in.readUTF();
		version = in.readUTF();
		splashImage = in.readUTF();
		updateUrl = in.readUTF();
		installTime = in.readUTF();
		level = in.readInt();
		updateRequired = in.readBoolean();
		refreshRequired = in.readBoolean();
		location = in.readUTF();
		closable = in.readBoolean();
	}

	public void writeState(DataOutputStream out) throws IOException {
		out.writeUTF(id);
		out.writeChar(kind);
		out.writeUTF(viewMode);
		out.writeUTF(iconId);
		out.writeUTF(headerId);
		out.writeUTF(title);
		out.writeUTF(file);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeUTF(xmlVersion);
		Serializer.writeObject(items, out);
		out.writeChar(contentAction);
		out.writeUTF(network);
		out.writeUTF(imageId);
		out.writeBoolean(visible);
		out.writeUTF(subtitle);
		out.writeUTF(version);
		out.writeUTF(splashImage);
		out.writeUTF(updateUrl);
		out.writeUTF(installTime);
		out.writeInt(level);
		out.writeBoolean(updateRequired);
		out.writeBoolean(refreshRequired);
		out.writeUTF(location);
		out.writeBoolean(closable);
	}
}
