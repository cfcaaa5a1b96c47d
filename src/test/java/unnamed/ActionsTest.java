/*
 * Drives the running app through key presses and commands via AppHarness helpers to check each
 * item action: the SMS log, the recorded platform requests, the map picture and the Sudoku hint
 * and check flow. The phone is started and the terms accepted once for the class; each test then
 * begins from the home folder, so no test relies on another's screens.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 9 to 12: SMS, call, web link and search, map, Sudoku. */
public class ActionsTest extends AppHarness {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        acceptTerms();
    }

    @Before
    public void startHome() throws Exception {
        home();
    }

    /** Opens the Tools entry whose single item asks for input, and types into its box. */
    static TextBox tool(int index, String typed) throws Exception {
        open(5, "106");
        focus(index);
        fire();
        TextBox box = (TextBox) waitFor(TextBox.class);
        box.setString(typed);
        return box;
    }

    @Test
    public void job09SmsKinds() throws Exception {
        open(1, "102");
        fire();
        assertTrue(waitForAlert().indexOf("SMS successfully sent.") >= 0);
        assertTrue(sms().indexOf("sms://50123 INFO\n") >= 0);

        press(AlertScreen.DISMISS_COMMAND);
        waitForFolder(folder("102"));
        focus(4);
        fire();
        waitForAlert();
        assertTrue(sms().indexOf("sms://50123:2948 0605040B8423F0") >= 0);
        home();
        // the focused SMS is sent, not the folder's first
        assertTrue(parse("<External><item id=\"10206\" action=\"SMS:50999\" message=\"MORE\">More</item></External>", "External"));
        open(1, "102");
        focus(6);
        fire();
        waitForAlert();
        assertTrue(sms().indexOf("sms://50999 MORE\n") >= 0);
        home();

        TextBox box = tool(0, "H");
        // A one-character message is refused: the box stays current until a longer text is
        // submitted.
        press(Commands.submitCommand);
        assertSame(box, current());
        box.setString("Hi there");
        press(Commands.submitCommand);
        assertTrue(waitForAlert().indexOf("SMS successfully sent.") >= 0);
        assertTrue(sms().indexOf("sms://50123 Hi there\n") >= 0);

        home();
        box = tool(1, "12345678");
        // An 8-digit number is refused in the same way; with 9 digits the typed number becomes the
        // address and the item's own message is the body, as PendingAction type 3 sends it.
        press(Commands.submitCommand);
        assertSame(box, current());
        box.setString("123456789");
        press(Commands.submitCommand);
        waitForAlert();
        assertTrue(sms().indexOf("sms://123456789 Try the demo app\n") >= 0);
    }

    @Test
    public void job10CallWebLinkAndSearch() throws Exception {
        open(1, "102");
        focus(2);
        fire();
        // The call and link items hand the phone a tel: and an http: URL, each checked as the last
        // entry in requests.
        assertEquals("tel:0123456789", requests.lastElement());
        focus(3);
        fire();
        assertEquals("http://www.example.com/", requests.lastElement());

        home();
        tool(2, "cats");
        press(Commands.searchCommand);
        // The search item appends the typed text to its URL.
        assertEquals("http://www.example.com/search?q=cats", requests.lastElement());
    }

    @Test
    public void job11MapOfTheScreenSize() throws Exception {
        open(1, "102");
        focus(5);
        press(Commands.mapCommand);
        waitUntil("map shown", () -> current() == app().listScreen && app().listScreen.size() == 1);
        Image map = ((ImageItem2) app().listScreen.get(0)).image;
        // The map is requested at the canvas size that SplashView recorded in Commands.
        assertEquals(Commands.screenWidth, map.getWidth());
        assertEquals(Commands.screenHeight, map.getHeight());
        press(Commands.backCommand);
        waitForFolder(MainController.rootFolder);
    }

    @Test
    public void job12Sudoku() throws Exception {
        open(5, "106");
        focus(3);
        fire();
        HintForm sudoku = (HintForm) waitFor(HintForm.class);
        assertEquals(81, sudoku.size());
        // The star key spends a hint: the counter drops to 8 and cell 3 gets the digit 4.
        key('*');
        assertEquals("Hints left : 8", ((LabelItem) sudoku.tops[3]).text);
        assertEquals("4", ((Cell) sudoku.get(3)).getValue());
        focus(4);
        key('9');
        assertEquals("9", ((Cell) sudoku.get(4)).getValue());
        // Cell 4 was set to 9, so the check reports a wrong solution.
        press(Commands.checkCommand);
        assertTrue(waitForAlert().indexOf("You got it wrong.") >= 0);
    }
}
