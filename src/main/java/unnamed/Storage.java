package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The phone's record stores: each named store holds one record, an object written by Serializer.
 * Failures are swallowed; a load that fails returns null.
 */
public class Storage {

	public static Advert loadRoot() {
		// The root folder is kept under this store name.
		return loadCampaign("ROOT_FOLDER_DB");
	}

	public static Advert loadCampaign(String name) {
		Object obj = load(name);
		// Anything other than an Advert, including a failed load, gives null.
		return obj instanceof Advert ? (Advert) obj : null;
	}

	public static Hashtable loadTable(String name) {
		Object obj = load(name);
		return obj instanceof Hashtable ? (Hashtable) obj : null;
	}

	/**
	 * Replaces what the store held with obj, creating the store when needed.
	 */
	public static synchronized void save(Object obj, String name) {
		RecordStore rs = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Serializer.writeObject(obj, new DataOutputStream(bytes));
			byte[] data = bytes.toByteArray();
			rs = RecordStore.openRecordStore(name, true);
			// Only the first record is used: it is overwritten, or added when the store is empty.
			RecordEnumeration e = rs.enumerateRecords(null, null, false);
			if (e.hasNextElement())
				rs.setRecord(e.nextRecordId(), data, 0, data.length);
			else
				rs.addRecord(data, 0, data.length);
			e.destroy();
		} catch (Exception e) {
			// not saved
		}
		// Closed whether or not the save succeeded.
		close(rs);
	}

	public static synchronized void clear(String name) {
		try {
			// Throws when the store is missing or still open; either way nothing happens.
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
			// nothing stored
		}
	}

	/**
	 * Creates the store if it does not exist yet.
	 */
	public static synchronized void selectStore(String name) {
		try {
			close(RecordStore.openRecordStore(name, true));
		} catch (Exception e) {
		}
	}

	private static synchronized Object load(String name) {
		RecordStore rs = null;
		Object obj = null;
		try {
			// false: a missing store throws here and the load returns null.
			rs = RecordStore.openRecordStore(name, false);
			RecordEnumeration e = rs.enumerateRecords(null, null, false);
			// An empty store throws here as well, giving null.
			byte[] data = rs.getRecord(e.nextRecordId());
			e.destroy();
			obj = Serializer.readObject(new DataInputStream(new ByteArrayInputStream(data)));
		} catch (Exception e) {
			// missing store or unreadable data
		}
		close(rs);
		return obj;
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null)
				rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
