package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The kXML2 pull parser, reporting its errors as XmlException.
 */
public class XmlParser {
	private KXmlParser parser = new KXmlParser();

	public void setInput(Reader reader) throws XmlException {
		try {
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * Moves to the next start or end tag, skipping whitespace, and returns its event type (2 or 3).
	 */
	public int nextEvent() throws XmlException, IOException {
		try {
			return parser.nextTag();
		} catch (XmlPullParserException e) {
			throw new XmlException(e.getMessage());
		}
	}

	public void require(int type, String namespace, String name) throws XmlException, IOException {
		try {
			parser.require(type, namespace, name);
		} catch (XmlPullParserException e) {
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * Reads the text of the current element and moves to its end tag.
	 */
	public String nextText() throws XmlException, IOException {
		try {
			return parser.nextText();
		} catch (XmlPullParserException e) {
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * -1 when the current event is not a start tag.
	 */
	public int getAttributeCount() {
		return parser.getAttributeCount();
	}

	public String getName() {
		return parser.getName();
	}

	public String getAttributeName(int i) {
		return parser.getAttributeName(i);
	}

	public String getAttributeValue(int i) {
		return parser.getAttributeValue(i);
	}
}
