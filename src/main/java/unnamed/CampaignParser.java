/*
 * Reads an XML campaign feed with a kXML pull parser and turns its elements into a tree of Advert
 * folders and PendingAction items under MainController's root folder and special sections.
 * loadResource opens a classpath resource for loadDocument, which remembers the current campaign's
 * version, level and install time, runs parseContent, restores those values and, when a versioned
 * campaign already existed, saves the campaign, folder tree, articles and ads through Storage.
 * parseContent checks the top element, then sends each child tag to parseFolder, parseItem or
 * parseAd. addItem places new entries by trimming two digits off their id and walking the tree
 * with insertIntoFolder. The single instance shares the parser, the External header times and the
 * added and searchResult flags across these recursive calls.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CampaignParser {
	
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	public static CampaignParser instance = null;
	/**
	 * One parser is reused for every document; setInput in parseContent points it at each new
	 * reader.
	 */
	public KXmlParser parser;
	/**
	 * Milliseconds taken from an External header's seconds; insertIntoFolder copies any nonzero
	 * value onto the folder that receives a new entry.
	 */
	long createTime = 0;
	long expiryTime = 0;
	/**
	 * Items Vector of the section chosen by the latest addItem call.
	 */
	Vector currentList = new Vector();
	/**
	 * Cleared by addItem before each insertIntoFolder and set once the entry is placed, so the
	 * remaining recursive calls stop scanning.
	 */
	boolean added = false;
	/**
	 * Result slot for searchFolder; resolveParent clears it before each search, and it stays null
	 * if no folder matches.
	 */
	Advert searchResult = null;
	
	
	private CampaignParser(){
		parser = new KXmlParser();
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static CampaignParser getInstance(){
		
		if(CampaignParser.instance == null)
			CampaignParser.instance = new CampaignParser();
		
		return CampaignParser.instance;
	}

	/**
	 * getResourceAsStream gives null for a missing resource, building the reader then throws, and
	 * false is returned; the reader is closed in every case.
	 */
	public boolean loadResource(String strResource, String topTag){
		
		boolean bResult = false;
		InputStreamReader reader = null;	
		
		try {
			reader = new InputStreamReader(openResource(strResource), "UTF-8");
			bResult = loadDocument(reader, topTag);
		} catch (Exception e) {
			// Missing or unreadable resource
		} finally {
			try {
				if( reader != null )
					reader.close();
			} catch (Exception e) {
			}
		}
		
		return bResult;
	}
	public boolean loadDocument(InputStreamReader reader, String topTag){
		
		try {
			String version = "";
			// Current time in whole seconds as a decimal string, e.g. 5000 ms gives "5".
			String installTime = "" + System.currentTimeMillis()/1000;
			int savedLevel = 0;

			// Version, level and installTime are captured before parsing because parseFolder may replace
			// the campaign object.
			if( MainController.getInstance().campaign != null )
			{
				version 		= MainController.getInstance().campaign.version;
				savedLevel 	= MainController.getInstance().campaign.level;
				installTime	= MainController.getInstance().campaign.installTime;
			}
				
			boolean result = parseContent( reader, topTag );
			
			// The restore-and-save step runs only when a campaign with a non-empty version existed
			// before parsing; a first load returns the parse result without saving.
			if( result == true && version.length() > 0 )
			{
				// Only a Campaign load carries over level and install time; other top tags go
				// straight to saving.
				if( topTag == "Campaign" )
				{
					// A parsed campaign whose version differs from the previous one requires an update;
					// level and installTime carry over from the previous campaign.
					if( MainController.getInstance().campaign.version.equalsIgnoreCase(version) == false )
						MainController.getInstance().campaign.updateRequired = true;
					
					MainController.getInstance().campaign.level	= savedLevel;
				
					// An installTime of "0" is replaced by the current time in seconds, matching the
					// default at the top of this method.
					if( installTime.compareTo("0") == 0 )
						installTime = System.currentTimeMillis()/1000 + "";
					
					MainController.getInstance().campaign.installTime  = installTime;
				}				

				// Save the updated data
				Storage.selectStore( "CAMPAIGN_DB" );
				Storage.save( MainController.getInstance().campaign,  "CAMPAIGN_DB" );
				
				Storage.selectStore( "ROOT_FOLDER_DB" );
				Storage.save( MainController.getInstance().rootFolder,  "ROOT_FOLDER_DB" );
				
				Storage.selectStore( "ARTICLE_DB" );
				Storage.save( MainController.getInstance().articles,  "ARTICLE_DB" );
				
				Storage.selectStore( "AD_DB" );
				Storage.save( MainController.getInstance().ads,  "AD_DB" );
			}
			
			return result;
					
		} catch (Exception e) {
			// Any exception while parsing, restoring or saving yields false.
			return false;
		}
	}
	
	/**
	 * Returns true when the document is walked up to the closing topTag with every handler
	 * succeeding; returns false for a wrong or empty top element, an older xml_ver, a handler
	 * failure or any exception.
	 */
	public boolean parseContent( InputStreamReader reader, String topTag ){
		
		boolean result = true;

		try {
			
			// Load the XML parser with the core data feed
			parser.setInput( reader );

			try
			{
				// An empty input is only logged; the check of the top element below then fails.
				parser.nextTag();
			}
			catch( XmlPullParserException v )
			{
				System.out.println("XML File Appears To Be Empty");
			}
			
			try
			{
				// Query the version of the core file
				parser.require( XmlPullParser.START_TAG, null, topTag );
				int count = parser.getAttributeCount();
				
				// An External header builds no entries; it only supplies version data, a location
				// and the times used later by insertIntoFolder.
				if( parser.getName().equalsIgnoreCase("External") )
				{
					String strVersion  = "";
					String strXMLVer   = "";
					String strlocation = "";
					
					// Reset so that a header without these attributes does not pass times left
					// over from an earlier document on to insertIntoFolder.
					createTime = 0;
					expiryTime = 0;
					
					for ( int i = 0; i < count; i++ )
					{
						String attributeName = parser.getAttributeName(i);
						String attributeValue = parser.getAttributeValue(i);
						
						if( attributeName.equalsIgnoreCase("xml_ver") )
							strXMLVer = attributeValue;
						else if( attributeName.equalsIgnoreCase("version") )
							strVersion = attributeValue;
						else if( attributeName.equalsIgnoreCase("createTime") )
							createTime = Long.parseLong(attributeValue)*1000;
						else if( attributeName.equalsIgnoreCase("expiryTime") )
							expiryTime = Long.parseLong(attributeValue)*1000;
						else if( attributeName.equalsIgnoreCase("location") )
							strlocation = attributeValue;
					}
										
					// A different campaign version locks the current campaign; with no campaign yet
					// there is nothing to compare
					if( MainController.getInstance().campaign != null )
					{
						// A changed version has priority over a changed xml_ver. For xml_ver the
						// values are compared as integers: stored "5" against "3" returns false,
						// against "7" sets refreshRequired; a non-numeric value throws and ends
						// the parse with false.
						if(MainController.getInstance().campaign.version.compareTo( strVersion ) != 0 && strVersion.length() > 0  )
						{
							MainController.getInstance().campaign.updateRequired = true;
						}
						else if(	MainController.getInstance().campaign.xmlVersion.compareTo( strXMLVer ) != 0 && strXMLVer.length() > 0 )
						{
							// Only if content is newer
							if( Integer.parseInt( MainController.getInstance().campaign.xmlVersion ) > Integer.parseInt(strXMLVer) )
								return false;
						
							MainController.getInstance().campaign.refreshRequired = true;
						}				
					}
						
					// The location is kept only when a campaign object already exists to hold it.
					if( strlocation.length() > 0 )
					{
						if( MainController.getInstance().campaign != null )
							MainController.getInstance().campaign.location = strlocation;
					}
				}
				else if( parser.getName().equalsIgnoreCase("Campaign") )
				{
					// A Campaign top element is built here because the loop below starts from the
					// tag after it.
					result = parseFolder( parser );
					
					if( result == false )	
						return result;
				}
			}
			catch( Exception v )
			{
				// Reached when require fails on an empty file or a different top tag, or when an
				// attribute number does not parse.
				System.out.println("XML File Appears To Be Malformed");
				return false;
			}
			
			// Runs until an end tag whose name equals topTag; end tags of nested
			// elements keep the loop going.
			while( parser.nextTag() != XmlPullParser.END_TAG || !topTag.equals( parser.getName() ) )
			{
				int count = parser.getAttributeCount();
				String name = parser.getName();

				// Read through the attributes; their values are not used here
				for (int i = 0; i < count; i++)
				{
					String attributeName = parser.getAttributeName(i);
					String attributeValue = parser.getAttributeValue(i);
				}
				
				// Folder end tags also reach parseFolder, and an Ad end tag reaches parseAd when
				// its start tag had no id; outside a start tag getAttributeCount gives -1, so the
				// id stays unset and nothing is built.
				if( name.equalsIgnoreCase("Campaign") || 
						name.equalsIgnoreCase("root") ||
						name.equalsIgnoreCase("folder") || 
						name.equalsIgnoreCase("content") ) {
					result = parseFolder( parser );
					if( result == false )
						return result;
				}
				else if( name.equalsIgnoreCase("item") ){
					
					result = parseItem( parser );
					if( result == false )
						return result;
				}
				else if( name.equalsIgnoreCase("Ad") ){
					
					result = parseAd( parser );
					if( result == false )
						return result;
				}
				else {
					// Skips an unknown element by reading its text and moving to its end tag; such
					// an element may hold only text, because nextText throws otherwise and the
					// parse returns false.
					parser.nextText();
				}	
			} 
			
			return result;
			
		} catch (Exception v) {
			// Any exception in the tag loop, including a parse error thrown by a handler, prints a
			// trace and yields false.
			result = false;
			v.printStackTrace();
			return result;
		}		
	}
	/**
	 * Stores an AdLink in MainController.ads under the ad's id. It returns true in every case that
	 * does not throw; a non-numeric type throws and makes parseContent return false.
	 */
	private boolean parseAd( KXmlParser parser ){
		
		boolean bResult		= true;
		String id 			= "";
		int type 			= 0;
		String url			= "";
		
		int count = parser.getAttributeCount();
		
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);

			if( attributeName.equalsIgnoreCase("id") )
				id = attributeValue;
			else if( attributeName.equalsIgnoreCase("type") )
				type = Integer.parseInt(attributeValue);
			else if( attributeName.equalsIgnoreCase("url") )
				url = attributeValue;
		}
		
		// Only an ad with an id reads its text. Without one the parser stays on the start tag, and
		// the loop's next nextTag moves on.
		if( id.length() > 0 )
		{
			String adCode = "";
			try {
				// The element text becomes the ad code; a read failure leaves it empty, and the ad
				// is still stored.
				adCode = parser.nextText();
				
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			AdLink adLink = new AdLink(id, type, url, adCode);
			MainController.ads.put( id, adLink );
		}
		
		return bResult;
	}

	/**
	 * Builds an Advert from the current element. The kind is 'C' for Campaign, 'F' for root or
	 * folder, and 'I' for anything else, such as content.
	 */
	private boolean parseFolder(KXmlParser parser ){

		boolean result = true;
		
		// "-1" marks a missing id; if neither id nor a_id is given, no Advert is built.
		String id		= "-1";
		char type 		= 'F';
		String layout	= "LIST";
		String iconID   = "";
		String headerID = "header";
		String title	= "headerrrr";
		String file		= "";
		String image    = "";
		String subtitle = "";
		String xml_ver  = "";
		String version  = "";
		String updateURL = "";
		String splash    = "";
		String caption   = "";
		String network	 = "";
		String data      = "";
		long startTime 	 = 0;
		long endTime	 = 0;
		
		char contentAction = ' ';
		boolean visible = true;
		
		int count = parser.getAttributeCount();
		
		if( parser.getName().equalsIgnoreCase("Campaign") )
			type = 'C';
		else if( parser.getName().equalsIgnoreCase("root") ||
				 parser.getName().equalsIgnoreCase("folder") )
			type = 'F';
		else
			type = 'I';
		
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);

			// id and a_id both set the id, so whichever comes later in the attribute order wins.
			if( attributeName.equalsIgnoreCase("id") )
				id = attributeValue;
			else if( attributeName.equalsIgnoreCase("a_id") )
				id = attributeValue;
			else if( attributeName.equalsIgnoreCase("network") )
				network = attributeValue;
			else if( attributeName.equalsIgnoreCase("layout") )
				layout = attributeValue;
			else if( attributeName.equalsIgnoreCase("iconID") )
				iconID = attributeValue;
			else if( attributeName.equalsIgnoreCase("headerID") )
				headerID = attributeValue;
			else if( attributeName.equalsIgnoreCase("file") )
				file = attributeValue;
			else if( attributeName.equalsIgnoreCase("headerTxt") )
				title = attributeValue;
			else if( attributeName.equalsIgnoreCase("headerAD") )
				image = attributeValue;
			else if( attributeName.equalsIgnoreCase("contentAction") )
				contentAction = attributeValue.charAt(0);
			else if( attributeName.equalsIgnoreCase("createTime") )
				startTime = Long.parseLong(attributeValue)*1000;
			else if( attributeName.equalsIgnoreCase("expiryTime") )
				endTime = Long.parseLong(attributeValue)*1000;
			else if( attributeName.equalsIgnoreCase("visibility") )
			{
				// Only 1 keeps the entry visible; any other integer hides it.
				visible = Integer.parseInt(attributeValue) == 1;
			}	
			else if( attributeName.equalsIgnoreCase("subTitle") )
				subtitle = attributeValue;	
			else if( attributeName.equalsIgnoreCase("version") )
				version = attributeValue;
			else if( attributeName.equalsIgnoreCase("xml_ver") )
				xml_ver = attributeValue;
			else if( attributeName.equalsIgnoreCase("splash") )
				splash = attributeValue;
			else if( attributeName.equalsIgnoreCase("updateURL") )
				updateURL = attributeValue;	
			else if( attributeName.equalsIgnoreCase("location") )
				data = attributeValue;	
		}
		
		if( id.compareTo("-1") != 0 )
		{	
			Advert campaign = new Advert( id, type, layout, iconID, headerID, title, file, startTime, endTime, xml_ver );
		
			// Each optional setter is called only when its attribute changed the default.
			if( contentAction != ' ' )
				campaign.setContentAction( contentAction );
			
			if( network.length() > 0 )
				campaign.network = network;
			
			if( image.length() > 0  )
			{
				campaign.setImageId( image );
			}
	
			if( visible != true )
				campaign.setVisible( visible );
			
			if( subtitle.length() > 0 )
				campaign.setSubtitle( subtitle );
				
			//Special folder
			if( campaign.id.compareTo("1") == 0 )
				MainController.rootFolder = campaign;
			else if( campaign.id.compareTo("99") == 0 )
				MainController.aboutUsContent = campaign;
			else if( campaign.id.compareTo("98") == 0 )
				MainController.helpContent = campaign;
			else if( campaign.id.compareTo("96") == 0 )
				MainController.termsContent = campaign;
			else if( campaign.id.compareTo("97") == 0 )
				MainController.settingsContent = campaign;
			else if( campaign.kind == 'C' )
			{
				// The campaign's version texts are set only for kind 'C'; the other Adverts keep
				// only what their constructor received.
				campaign.setTexts( version, xml_ver, splash );
				
				if( updateURL.length() > 0 )
					campaign.setUpdateUrl( updateURL );
				
				// An installTime of "0" gets the current time in seconds.
				if( campaign.installTime.compareTo("0") == 0 )
					campaign.installTime = System.currentTimeMillis()/1000 + "";
					
				MainController.campaign = campaign;
			}				
			else if( campaign.network.length() > 0 )
			{
				// Entries with a network are added only when that network is already in the image
				// cache.
				if( ImageCache.isCached( campaign.network ) )
					addItem( campaign );
			}
			else	
				addItem( campaign );
		}
		
		return result;
	}
	
	/**
	 * Builds one PendingAction from an item element, with its kind taken from the action prefix,
	 * and places it with addItem. The element text is read as content, which also moves the parser
	 * to the item's end tag.
	 */
	protected boolean parseItem(KXmlParser parser ){

		boolean result = true;
		
		int kind 		= 0;
		String id		= "";
		String content	= "";
		String url		= "";
		String iconID	= "";
		String message	= "";
		long parentExpiry = 0;
		int iconWidth = 0;
		int iconHeight = 0;
		String position = "";
		int zoom = 15;
		
		int count = parser.getAttributeCount();
		
		String solution = "";
		int difficulty = 0;
		
		Vector optionList = new Vector();
		
		for (int i = 0; i < count; i++) {
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			
			if( attributeName.equalsIgnoreCase("id") )
				id = attributeValue;
			else if( attributeName.equalsIgnoreCase("action") ){
				// Longer prefixes are tested before the shorter ones they begin with:
				// SMS_WITH_MESSAGE and SMS_WITH_NUMBER before SMS, LOCATE_ME before LOCATE,
				// INPUT_TEXTFIELD_INT before INPUT_TEXTFIELD. An action that matches no prefix
				// leaves kind at 0.
				if( attributeValue.startsWith("SMS_WITH_MESSAGE") ){
					kind = 3;
					message = attributeValue.substring("SMS_WITH_MESSAGE:".length());
				}else if( attributeValue.startsWith("SMS_WITH_NUMBER") ){
					kind = 2;
					url = attributeValue.substring("SMS_WITH_NUMBER:".length());
				}else if( attributeValue.startsWith("SMS") ){
					kind = 1;
					// "SMS:12345" gives kind 1 and url "12345". A bare "SMS" is shorter than
					// "SMS:", so substring throws and the whole parse returns false.
					url = attributeValue.substring("SMS:".length());
				}else if( attributeValue.startsWith("TEL") ){
					kind = 6;
					// For TEL, HTTP and SEARCH only the keyword itself is cut, so any separator
					// after it stays in url.
					url = attributeValue.substring("TEL".length());
				}else if( attributeValue.startsWith("HTTP") ){
					kind = 8;
					url = attributeValue.substring("HTTP".length());
				}else if( attributeValue.startsWith("SEARCH") ){
					kind = 10;
					url = attributeValue.substring("SEARCH".length());
				}else if( attributeValue.startsWith("LOCATE_ME") ){
					kind = 13;
				}else if( attributeValue.startsWith("LOCATE") ){
					kind = 12;
				}else if( attributeValue.startsWith("WAPPUSH") ){
					kind = 14;
					url = attributeValue.substring("WAPPUSH:".length());
				}else if( attributeValue.startsWith("PARAGRAPH") ){
					kind = 15;
				}else if( attributeValue.startsWith("SUDOKU") ){
					kind = 16;
					url = attributeValue.substring("SUDOKU:".length());
				}else if( attributeValue.startsWith("INPUT_TEXTFIELD_INT") ){
					kind = 18;
				}
				else if( attributeValue.startsWith("INPUT_TEXTFIELD") ){
					kind = 17;
				}
				else if( attributeValue.startsWith("INPUT_CHOICE") ){
					kind = 19;
				}

			}
			else if( attributeName.equalsIgnoreCase("iconID") )
				iconID = attributeValue;
			else if( attributeName.equalsIgnoreCase("message") )
				message = attributeValue;
			else if( attributeName.equalsIgnoreCase("parentExpiry") )
				parentExpiry = Long.parseLong(attributeValue);
			else if( attributeName.equalsIgnoreCase("iconWidth") )
				iconWidth = Integer.parseInt(attributeValue);
			else if( attributeName.equalsIgnoreCase("iconHeight") )
				iconHeight = Integer.parseInt(attributeValue);
			else if( attributeName.equalsIgnoreCase("position") )
				position = attributeValue;
			else if( attributeName.equalsIgnoreCase("zoom") )
				zoom = Integer.parseInt(attributeValue);
			else if( attributeName.equalsIgnoreCase("solution") )
				solution = attributeValue;
			else if( attributeName.equalsIgnoreCase("difficulty") )
				difficulty = Integer.parseInt(attributeValue);
		}
		
		try {
			// A read failure only prints a trace and leaves content empty.
			content = parser.nextText();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An action item with no text shows its url, e.g. "SMS:12345" with an empty body gets
		// content "12345".
		if( content.length() == 0 && ( kind != 0 ) )
			content = url;
			
		PendingAction item = null;
		
		// Paragraph items outside the four special sections keep their text in articles under the
		// item's tag, and the item itself gets empty content.
		if( kind == 15 && 
				( id.startsWith("99") == false && id.startsWith("98") == false && id.startsWith("97") == false && id.startsWith("96") == false ) ) {
			
			// Paragraph text is kept in the article store instead of the item
			item = new PendingAction( id, kind, "", url, iconID, message, parentExpiry, position, zoom );
			MainController.getInstance().articles.put( item.tag, content );
			
			// The article store is saved straight after each paragraph, not only at the end of
			// loadDocument.
			Storage.save( MainController.articles, "ARTICLE_DB" );
		}
		else
		{	
			item = new PendingAction( id, kind, content, url, iconID, message, parentExpiry, position, zoom );
			
			if( solution.length() > 0 )
				item.setSolution( solution, difficulty );
		}
		
		// The icon size is set only when both the width and the height are nonzero.
		if( iconWidth != 0 && iconHeight != 0 )
			item.setIconSize( iconWidth, iconHeight );
		
		addItem( item );
		
		return result;
	}
	
	protected InputStream openResource(String resource){
		// Returns null when no resource of that name exists; loadResource handles that case.
		return getClass().getResourceAsStream( resource );
		
	}
	
	/**
	 * Chooses the section from the first two digits of the tag, otherwise the root folder. Objects
	 * that are neither Advert nor PendingAction get an empty tag and go straight into the root
	 * list.
	 */
	public void addItem( Object obj ){
		
		// The root folder and any section named by a tag prefix must already have been parsed,
		// because the chosen section's id is read below.
		Advert campaign = MainController.rootFolder;
		String tag = "";
		
		if( obj instanceof Advert )
			tag = ((Advert)obj).id;
		else if( obj instanceof PendingAction )
			tag = ((PendingAction)obj).tag;
		
		if( tag.startsWith("99") == true )
			campaign = MainController.aboutUsContent;
		else if( tag.startsWith("98") == true )
			campaign = MainController.helpContent;
		else if( tag.startsWith("97") == true )
			campaign = MainController.settingsContent;
		else if( tag.startsWith("96") == true )
			campaign = MainController.termsContent;
		
		String referrer = campaign.id;
		
		// The parent tag is the item's tag without its last two digits
		try
		{
			// "10203" gives parent "102". A tag shorter than two characters throws, and the
			// section's own id is used instead.
			referrer = tag.substring(0, tag.length()-2);
		}
		catch( Exception v ){ referrer = campaign.id; }

		// The search for a nested parent starts from the chosen section's top-level items.
		currentList = campaign.items;
		
		// The entry goes straight into the section when its parent is the root, a section id or
		// empty. For example, "9901" gives "99" and lands in aboutUsContent, and "12" gives "" and
		// lands in the root; "10203" gives "102", which is searched for.
		if( referrer.compareTo("1") == 0 || referrer.compareTo("99") == 0 ||
				referrer.compareTo("98") == 0 || referrer.compareTo("97") == 0 || referrer.compareTo("96") == 0 ||
				referrer.length() == 0 )//if it is rootfolder or no parent/tag
			currentList.addElement( obj );
		else{
			
			// Must be cleared before every insert, or an earlier success would make
			// insertIntoFolder skip this entry.
			added = false;
			
			insertIntoFolder( currentList, referrer, obj );
		}
	}
	/**
	 * Depth-first search for the folder whose id equals tag. Any existing child with the
	 * same id or tag is removed first, so parsing again replaces entries rather than
	 * duplicating them. If no folder matches, the object is silently not added.
	 */
	public void insertIntoFolder( Vector array, String tag, Object obj ){
		
		// Once one level has placed the entry, the other recursive calls on the stack do nothing
		// more.
		if( !added ){
			for (int i = 0; i < array.size(); i++) {
				
				if( array.elementAt(i) instanceof Advert )
				{	
					Advert folder = (Advert)array.elementAt(i);
					
						if( folder.id.compareTo( tag ) == 0 )
					{
							// Only an entry of the same class with the same id or tag is removed,
							// so an Advert never replaces a PendingAction.
							for (Enumeration e = folder.items.elements(); e.hasMoreElements();) {
								Object obj2 = e.nextElement();
								if( obj2 instanceof Advert && obj instanceof Advert )
								{
									Advert folder2 = (Advert)obj2;
									if( folder2.id.compareTo( ((Advert)obj).id ) == 0 )
										folder.items.removeElement(obj2);
								}
								else if( obj2 instanceof PendingAction && obj instanceof PendingAction )
								{
									PendingAction folder2 = (PendingAction)obj2;
									if( folder2.tag.compareTo( ((PendingAction)obj).tag ) == 0 )
										folder.items.removeElement(obj2);
								}
							}
							
							// Save the start and expiry times on the parent folder
							if( createTime != 0 )
								folder.startTime = createTime;
							
							if( expiryTime != 0  )
								folder.endTime = expiryTime;
							
							// The entry is appended after any older copy is removed, so it ends up
							// last in the folder.
							folder.items.addElement( obj );
							added = true;
							return;
					}
					// The search descends into this folder's items before trying its next sibling.
					insertIntoFolder( folder.items, tag, obj );
				}
			}
		}
	}
	
	/**
	 * Finds the Advert that holds a child by trimming the last two digits of its id. Ids shorter
	 * than two characters fall back to "1". An empty or root parent gives the root folder, a
	 * section id gives that section, and any other parent is searched only within the section its
	 * prefix names. The result is null when no folder matches, e.g. "990102" gives parent "9901",
	 * searched inside aboutUsContent.
	 */
	public Advert resolveParent(Advert child){
		
		String parentTag = "1";
		
		try
		{
			parentTag = child.id.substring(0, child.id.length()-2);
		}
		catch( Exception v )
		{ parentTag = "1";	}
		
		if( parentTag.compareTo( MainController.rootFolder.id ) == 0 || parentTag.length() == 0 )
			return MainController.rootFolder;
		
		if( parentTag.compareTo( "99" ) == 0 || parentTag.length() == 0 )
			return MainController.aboutUsContent;
		
		if( parentTag.compareTo( "98" ) == 0 || parentTag.length() == 0 )
			return MainController.helpContent;
		
		if( parentTag.compareTo( "96" ) == 0 || parentTag.length() == 0 )
			return MainController.termsContent;
		
		if( parentTag.compareTo( "97" ) == 0 || parentTag.length() == 0 )
			return MainController.settingsContent;
		else{
		
			searchResult = null;	
			if( parentTag.startsWith( "99" ) == true )
				searchFolder( MainController.aboutUsContent.items, parentTag );
			else if( parentTag.startsWith( "98" ) == true )
				searchFolder( MainController.helpContent.items, parentTag );
			else if( parentTag.startsWith( "96" ) == true )
				searchFolder( MainController.termsContent.items, parentTag );
			else if( parentTag.startsWith( "97" ) == true )
				searchFolder( MainController.settingsContent.items, parentTag );
			else	
				searchFolder( MainController.rootFolder.items, parentTag );
		}
		return searchResult;
	}
	
	/**
	 * Depth-first search in which each Advert is tested and then its items before the next
	 * sibling; a match is left in searchResult.
	 */
	public void searchFolder(Vector array, String parentTag){
		
		for (int i = 0; i < array.size(); i++) {
			
			if( array.elementAt(i) instanceof Advert )
			{	
				Advert folder = (Advert)array.elementAt(i);
				
					if( folder.id.compareTo( parentTag ) == 0 )
				{
						// Parent found
					searchResult = folder;
					return;
				}
				searchFolder( folder.items, parentTag );
			}
		}
	}
}
