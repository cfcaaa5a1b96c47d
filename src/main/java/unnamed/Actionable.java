package unnamed;

/**
 * An entry that does something when opened.
 */
public interface Actionable {
	boolean execute();
}
