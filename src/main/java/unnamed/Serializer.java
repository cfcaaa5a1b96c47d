/*
 * Turns values into a tagged byte stream and back: writeObject writes a one-byte tag and then the
 * data, recursing into Vector elements and Hashtable keys and values, and readObject switches on
 * the tag to rebuild the same kind of value. A Storable is written as its class name followed by
 * its own writeState output, and is read back by creating that class by name and calling
 * readState.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Writes and reads objects as a type tag followed by their data: null, String, Integer, Long,
 * Boolean, byte[], Image (ARGB pixels), Vector, Hashtable and any Storable (by class name).
 */
public class Serializer {

	public static void writeObject(Object obj, DataOutputStream out) throws IOException {
		if (obj == null) {
			out.writeByte(0);
		} else if (obj instanceof String) {
			out.writeByte(1);
			// Strings go out as a length-prefixed UTF-8 byte array rather than through writeUTF,
			// so they are not held to writeUTF's 65535-byte limit.
			writeBytes(((String) obj).getBytes("UTF-8"), out);
		} else if (obj instanceof Integer) {
			out.writeByte(2);
			out.writeInt(((Integer) obj).intValue());
		} else if (obj instanceof Long) {
			out.writeByte(3);
			out.writeLong(((Long) obj).longValue());
		} else if (obj instanceof Boolean) {
			out.writeByte(4);
			out.writeBoolean(((Boolean) obj).booleanValue());
		} else if (obj instanceof byte[]) {
			out.writeByte(5);
			writeBytes((byte[]) obj, out);
		} else if (obj instanceof Image) {
			Image image = (Image) obj;
			int w = image.getWidth();
			int h = image.getHeight();
			// Every pixel is stored as a full 4-byte int: a 10 by 10 picture takes 1 + 4 + 4 + 400
			// = 409 bytes.
			int[] argb = new int[w * h];
			image.getRGB(argb, 0, w, 0, 0, w, h);
			out.writeByte(6);
			out.writeInt(w);
			out.writeInt(h);
			for (int i = 0; i < argb.length; i++)
				out.writeInt(argb[i]);
		} else if (obj instanceof Vector) {
			Vector v = (Vector) obj;
			out.writeByte(7);
			out.writeInt(v.size());
			for (int i = 0; i < v.size(); i++)
				writeObject(v.elementAt(i), out);
		} else if (obj instanceof Hashtable) {
			Hashtable t = (Hashtable) obj;
			out.writeByte(8);
			out.writeInt(t.size());
			// Keys are written in enumeration order, which can differ from insertion order;
			// readObject does not depend on that order.
			for (Enumeration e = t.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				writeObject(key, out);
				writeObject(t.get(key), out);
			}
		} else if (obj instanceof Storable) {
			out.writeByte(9);
			out.writeUTF(obj.getClass().getName());
			((Storable) obj).writeState(out);
		} else {
			// Any other type aborts the whole write, and Storage.save then stores nothing.
			throw new IOException("Cannot store " + obj.getClass().getName());
		}
	}

	public static Object readObject(DataInputStream in) throws IOException {
		// The tag is read as a signed byte; any value outside 0 to 9 falls through to the
		// IOException after the switch.
		int tag = in.readByte();
		switch (tag) {
		case 0:
			return null;
		case 1:
			return new String(readBytes(in), "UTF-8");
		case 2:
			return new Integer(in.readInt());
		case 3:
			return new Long(in.readLong());
		case 4:
			return new Boolean(in.readBoolean());
		case 5:
			return readBytes(in);
		case 6: {
			int w = in.readInt();
			int h = in.readInt();
			int[] argb = new int[w * h];
			for (int i = 0; i < argb.length; i++)
				argb[i] = in.readInt();
			return Image.createRGBImage(argb, w, h, true);
		}
		case 7: {
			int n = in.readInt();
			Vector v = new Vector(n);
			for (int i = 0; i < n; i++)
				v.addElement(readObject(in));
			return v;
		}
		case 8: {
			int n = in.readInt();
			Hashtable t = new Hashtable();
			for (int i = 0; i < n; i++) {
				Object key = readObject(in);
				Object value = readObject(in);
				// Entries whose key or value reads back as null are dropped, since Hashtable.put
				// rejects null.
				if (key != null && value != null)
					t.put(key, value);
			}
			return t;
		}
		case 9: {
			String name = in.readUTF();
			Storable obj;
			try {
				// A class that cannot be found or instantiated, or that is not Storable, becomes
				// an IOException naming it.
				obj = (Storable) Class.forName(name).newInstance();
			} catch (Exception e) {
				throw new IOException("Cannot create " + name);
			}
			obj.readState(in);
			return obj;
		}
		}
		throw new IOException("Unknown type " + tag);
	}

	private static void writeBytes(byte[] data, DataOutputStream out) throws IOException {
		out.writeInt(data.length);
		out.write(data);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		return data;
	}
}
