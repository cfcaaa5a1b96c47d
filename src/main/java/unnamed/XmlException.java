package unnamed;

/**
 * A malformed or empty XML document.
 */
public class XmlException extends Exception {
	public XmlException(String message) {
		super(message);
	}
}
