package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

import stubs.ContentServer;

/**
 * Runs the MIDlet as the phone does (MicroEmulator headless, in this JVM, memory RMS) with the
 * server stand-in behind the JVM's HTTP proxy setting, and drives it through the phone's own
 * command and key paths.
 */
public class AppHarness {
    static ContentServer server;
    static File outbox;
    /** URLs the app handed to the phone with platformRequest. */
    static final Vector requests = new Vector();
    static boolean destroyed;

    static void start() throws Exception {
        startServer("stubs/www");
        // createTempFile gives a fresh, unused name. Deleting the file at once means sms() reads
        // "" until the SMS connection appends its first message.
        outbox = File.createTempFile("sms", ".txt");
        outbox.delete();
        System.setProperty("sms.outbox", outbox.getPath());
        // The MIDlet starts running here, so the outbox property and the proxy settings must be
        // set before this call.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--propertiesjad", "app.jad",
                "ie.garrobex.bluemedia.engine.ODPMIDlet"});
        // Wrapping has to come after Headless.main, which installs the emulator being wrapped.
        // Every call is passed through except platformRequest, which only records the URL;
        // returning false tells the MIDlet it need not exit for the request to be served.
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator(new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return phone.getRecordStoreManager(); }
            public Launcher getLauncher() { return phone.getLauncher(); }
            public String getAppProperty(String key) { return phone.getAppProperty(key); }
            public InputStream getResourceAsStream(String name) { return phone.getResourceAsStream(name); }
            // Recorded before forwarding, so tests can assert that the app ended itself.
            public void notifyDestroyed(MIDletContext c) { destroyed = true; phone.notifyDestroyed(c); }
            public void destroyMIDletContext(MIDletContext c) { phone.destroyMIDletContext(c); }
            public int checkPermission(String p) { return phone.checkPermission(p); }
            public boolean platformRequest(String url) { requests.addElement(url); return false; }
        });
    }

    static void startServer(String folder) throws Exception {
        // A second call swaps in a server on another folder. The old one is stopped first, so only
        // the new one answers.
        if (server != null)
            server.stop();
        // Port 0 lets the system pick a free port, so the proxy port has to be read back from the
        // server.
        server = ContentServer.start(0, folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    static MainController app() {
        return MainController.getInstance();
    }

    static DisplayAccess phone() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return phone().getCurrent();
    }

    /** Waits until the screen on show is the given one, or of the given class when it is a Class. */
    static Displayable waitFor(Object screen) throws InterruptedException {
        // 400 polls of 50 ms give about 20 seconds before the assertion fails.
        for (int i = 0; i < 400; i++) {
            Displayable d = current();
            if (d != null && (screen instanceof Class ? ((Class) screen).isInstance(d) : d == screen))
                return d;
            Thread.sleep(50);
        }
        throw new AssertionError("never shown: " + screen + ", on show: " + current());
    }

    /** Waits until the controller shows this folder's screen. */
    static MainScreen waitForFolder(Advert folder) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // The app reuses listScreen for every folder, so the screen alone cannot tell folders
            // apart; currentContent must match as well.
            if (MainController.currentContent == folder && current() == app().listScreen)
                return app().listScreen;
            Thread.sleep(50);
        }
        throw new AssertionError("folder never shown: " + folder.title);
    }

    /** Waits until an alert is on show and returns its text. */
    static String waitForAlert() throws InterruptedException {
        AlertScreen alert = (AlertScreen) waitFor(AlertScreen.class);
        return text(alert);
    }

    /** The text of every item on a screen, one after another. */
    static String text(CommandHolder screen) {
        StringBuffer b = new StringBuffer();
        // Only LabelItem text is collected. Each one is followed by a newline, so a search only
        // matches across items if it contains '\n'.
        for (int i = 0; i < screen.count(); i++)
            if (screen.at(i) instanceof LabelItem)
                b.append(((LabelItem) screen.at(i)).text).append('\n');
        return b.toString();
    }

    /** The commands the phone offers on the screen on show (its soft-key menu). */
    static Vector commands() {
        Vector ui = phone().getCurrentUI().getCommandsUI();
        Vector out = new Vector();
        for (int i = 0; i < ui.size(); i++)
            out.addElement(((org.microemu.device.ui.CommandUI) ui.elementAt(i)).getCommand());
        return out;
    }

    /** Picks a command from the phone's menu, as a user does. */
    static void press(Command c) throws InterruptedException {
        // a screen redrawn for a new picture reaches the phone a moment later
        for (int i = 0; i < 40 && current() instanceof MainScreen && current() != app().listScreen; i++)
            Thread.sleep(50);
        // Failing here stops a test from firing a command that a user could not reach on this
        // screen.
        if (!commands().contains(c))
            throw new AssertionError("no command " + c.getLabel() + " on " + current());
        phone().commandAction(c, current());
        Thread.sleep(100);
    }

    static void key(int code) throws InterruptedException {
        phone().keyPressed(code);
        phone().keyReleased(code);
        Thread.sleep(50);
    }

    static void key(char c) throws InterruptedException {
        // For digits the MIDP key code is the character's own code, so '7' sends KEY_NUM7.
        key((int) c);
    }

    static void fire() throws InterruptedException {
        // Game-action keys differ per device, so the code is taken from the screen on show, which
        // must be a Canvas.
        key(((Canvas) current()).getKeyCode(Canvas.FIRE));
    }

    static void down(int times) throws InterruptedException {
        for (int i = 0; i < times; i++)
            key(((Canvas) current()).getKeyCode(Canvas.DOWN));
    }

    /** Moves focus with the arrow keys to the item at index of the form on show. */
    static void focus(int index) throws InterruptedException {
        // At most 30 steps. The form is read again on each step, because a key press may change
        // which screen is current; only LEFT and RIGHT are used.
        for (int i = 0; i < 30 && ((Form) current()).getCurrentIndex() != index; i++) {
            Form form = (Form) current();
            key(form.getKeyCode(form.getCurrentIndex() < index ? Canvas.RIGHT : Canvas.LEFT));
        }
        if (((Form) current()).getCurrentIndex() != index)
            throw new AssertionError("cannot focus " + index);
    }

    /** The folder or content entry with this id in the home tree. */
    static Advert folder(String id) {
        CampaignParser parser = CampaignParser.getInstance();
        // Cleared first, so a missing id gives null rather than the result of an earlier search.
        parser.searchResult = null;
        parser.searchFolder(MainController.rootFolder.items, id);
        return parser.searchResult;
    }

    /** Focuses the entry at index and presses FIRE; waits for the folder with that id. */
    static MainScreen open(int index, String id) throws InterruptedException {
        focus(index);
        fire();
        return waitForFolder(folder(id));
    }

    static void waitUntil(String what, java.util.concurrent.Callable<Boolean> test) throws Exception {
        for (int i = 0; i < 400 && !test.call().booleanValue(); i++)
            Thread.sleep(50);
        // Tested once more after the last wait, so a condition met on the final poll still passes.
        if (!test.call().booleanValue())
            throw new AssertionError("never: " + what);
    }

    /** Parses a document as the loader does with a fetched one. */
    static boolean parse(String xml, String top) {
        // getBytes and InputStreamReader both use the JVM's default charset, so non-ASCII text
        // survives the round trip.
        return CampaignParser.getInstance().loadDocument(new InputStreamReader(new ByteArrayInputStream(xml.getBytes())), top);
    }

    static String sms() throws Exception {
        return outbox.exists() ? new String(Files.readAllBytes(outbox.toPath()), "UTF-8") : "";
    }

    /** Shows home, as the Top command does. */
    static MainScreen home() throws InterruptedException {
        app().showHome();
        return waitForFolder(MainController.rootFolder);
    }

    /** Accepts the terms on a first start: the server's newer content (101) is fetched, then home. */
    static MainScreen acceptTerms() throws Exception {
        waitForFolder(MainController.termsContent);
        press(Commands.restartCommand);
        // The server's config announces 101, and home only settles after that newer content has
        // loaded.
        waitUntil("newer content", () -> "101".equals(MainController.campaign.xmlVersion));
        waitForFolder(MainController.rootFolder);
        for (int i = 0; i < MainController.rootFolder.items.size(); i++) {
            final Advert entry = (Advert) MainController.rootFolder.items.elementAt(i);
            // An empty iconId has no picture to wait for. Every other thumbnail must be cached, so
            // later tests do not meet a redraw mid-step.
            waitUntil("thumbnail " + entry.iconId, () -> entry.iconId.length() == 0 || ImageCache.isCached(entry.iconId));
        }
        // Lets the redraw that follows the last download reach the phone before tests read the
        // screen.
        Thread.sleep(300);
        return waitForFolder(MainController.rootFolder);
    }
}
