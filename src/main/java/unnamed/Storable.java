package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object that Serializer can store: it writes and reads its own fields, in the same order.
 * Implementations need a public no-argument constructor.
 */
public interface Storable {
	/**
	 * Must read the fields in the same order writeState writes them.
	 */
	void readState(DataInputStream input) throws IOException;

	void writeState(DataOutputStream output) throws IOException;
}
