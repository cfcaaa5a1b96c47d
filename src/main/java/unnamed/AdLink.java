package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An advert from the feed: its id, type, click-through URL and code.
 */
public class AdLink implements Storable {
	public String id = "";
	public int type = 0;
	public String url = "";
	public String code = "";

	public AdLink() {
	}

	public AdLink(String id, int type, String url, String code) {
		this.id = id;
		this.type = type;
		this.url = url;
		this.code = code;
	}

	/**
	 * Hands the click-through URL to the phone.
	 */
	public void open() {
		try {
			Layouts.midlet.platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void readState(DataInputStream in) throws IOException {
		id = in.readUTF();
		type = in.readInt();
		url = in.readUTF();
		code = in.readUTF();
	}

	public void writeState(DataOutputStream out) throws IOException {
		out.writeUTF(id);
		out.writeInt(type);
		out.writeUTF(url);
		out.writeUTF(code);
	}
}
