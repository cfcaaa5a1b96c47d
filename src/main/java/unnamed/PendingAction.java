package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * An item of a folder: an SMS, call, web link, search, paragraph, puzzle or other action, run by
 * execute.
 */
public class PendingAction implements Actionable, Storable {
	/**
	 * The shared input box for the actions that ask for text or a number.
	 */
	public static TextBox inputBox = null;

	public String tag = "";
	public int type = 0;
	public String label = "";
	public String target = "";
	public String iconId = "";
	String message = "";
	long expiry = 0;
	public String position = "";
	public int zoom = 0;
	public int iconWidth = 0;
	public int iconHeight = 0;
	public String solution = "";
	public int difficulty = 0;

	public PendingAction() {
	}

	public PendingAction(String id, int kind, String content, String url, String iconID, String message, long parentExpiry, String position, int zoom) {
		this.tag = id;
		this.type = kind;
		this.label = content;
		this.target = url;
		this.iconId = iconID;
		this.message = message;
		this.expiry = parentExpiry;
		this.position = position;
		this.zoom = zoom;
	}

	/**
	 * The icon's width and height, used for the placeholder while it downloads.
	 */
	public void setIconSize(int width, int height) {
		this.iconWidth = width;
		this.iconHeight = height;
	}

	public void setSolution(String solution, int difficulty) {
		this.solution = solution;
		this.difficulty = difficulty;
	}

	/**
	 * Builds a new input box: a phone number for type 3, any text otherwise.
	 */
	static void showInputBox(String label, int type) {
		// Input is limited to 160 characters.
		inputBox = new TextBox(label, "", 160, type == 3 ? TextField.PHONENUMBER : TextField.ANY);
		// Search entries get the search command; all others get submit.
		inputBox.addCommand(type == 10 ? Commands.searchCommand : Commands.submitCommand);
		inputBox.addCommand(Commands.backCommand);
	}

	/**
	 * Sends the SMS or hands the URL to the phone; false when that fails or the type has no action.
	 */
	public boolean execute() {
		SmsSender sms = SmsSender.getInstance();
		try {
			switch (type) {
			case 1:
				// Type 1 sends the stored message to target.
				return sms.sendTextSms(target, message);
			case 2:
				// Type 2 sends what was typed; with no input box yet the exception is caught and
				// false is returned.
				return sms.sendTextSms(target, inputBox.getString());
			case 3:
				// Type 3 uses the typed number as recipient and the stored message as text.
				return sms.sendTextSms(inputBox.getString(), message);
			case 14:
				return sms.sendBinarySms(target, message);
			case 6:
				Layouts.midlet.platformRequest("tel" + target);
				return true;
			case 8:
				Layouts.midlet.platformRequest("http" + target);
				return true;
			case 10:
				// Uses target after its first colon, followed by the typed text; with no colon,
				// indexOf gives -1 and all of target is used.
				Layouts.midlet.platformRequest(target.substring(target.indexOf(':') + 1) + inputBox.getString());
				return true;
			}
		} catch (Exception e) {
			// refused by the phone, or no input box shown yet
		}
		// Reached by any type without an action, and after a caught failure.
		return false;
	}

	/**
	 * Fields are read in exactly the order writeState writes them; changing either breaks stored
	 * data.
	 */
	public void readState(DataInputStream in) throws IOException {
		tag = in.readUTF();
		type = in.readInt();
		label = in.readUTF();
		target = in.readUTF();
		iconId = in.readUTF();
		message = in.readUTF();
		expiry = in.readLong();
		position = in.readUTF();
		zoom = in.readInt();
		iconWidth = in.readInt();
		iconHeight = in.readInt();
		solution = in.readUTF();
		difficulty = in.readInt();
	}

	/**
	 * Keep in step with readState, field for field.
	 */
	public void writeState(DataOutputStream out) throws IOException {
		out.writeUTF(tag);
		out.writeInt(type);
		out.writeUTF(label);
		out.writeUTF(target);
		out.writeUTF(iconId);
		out.writeUTF(message);
		out.writeLong(expiry);
		out.writeUTF(position);
		out.writeInt(zoom);
		out.writeInt(iconWidth);
		out.writeInt(iconHeight);
		out.writeUTF(solution);
		out.writeInt(difficulty);
	}
}
