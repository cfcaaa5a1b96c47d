package unnamed;

/**
 * A section label in a folder; only those with a count of 0 are shown.
 */
public class RecordData {
	public String name = "";
	/**
	 * A new entry has count 0 and so is shown.
	 */
	public int count = 0;
}
