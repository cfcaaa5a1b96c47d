/*
 * Tests refreshing content, network failures and exit on one phone, in name order. The job17 test
 * stops the server and records a CONFIG-N3 statistic. The job19 test, which runs after it, expects
 * that statistic in STATS_DB once exit stores it, so the order matters.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 15, 17 and 19: refreshing content, network trouble, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NetworkTest extends AppHarness {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        acceptTerms();
    }

    /**
     * Starts a content refresh as a user would: from home, the update-content command opens a
     * TextForm whose refresh command starts the fetch.
     */
    static void refresh() throws Exception {
        home();
        press(Commands.updateContentCommand);
        waitFor(TextForm.class);
        press(Commands.refreshCommand);
    }

    @Test
    public void job15RefreshContentAndCancel() throws Exception {
        // The old campaign object is kept so the wait can tell when a new one is in place, since
        // the version number stays 101.
        final Advert before = MainController.campaign;
        refresh();
        waitUntil("new content", () -> MainController.campaign != before);
        waitForFolder(MainController.rootFolder);
        assertEquals("101", Storage.loadCampaign("CAMPAIGN_DB").xmlVersion);

        // started again on the same record stores: the article text and the advert link are kept
        Field instance = MainController.class.getDeclaredField("instance");
        // Clearing the private static singleton makes startApp build a new controller from the
        // same record stores, as a restart of the phone would.
        instance.setAccessible(true);
        instance.set(null, null);
        MIDletBridge.getMIDletAccess().startApp();
        waitForFolder(MainController.rootFolder);
        assertTrue(text(open(0, "101")).indexOf("Updated welcome from the server.") >= 0);
        home();
        open(4, "105");
        fire();
        assertEquals("http://www.example.com/deals", requests.lastElement());

        // A 1500 ms server delay keeps the fetch running long enough for the loading command to
        // cancel it. The delay is set back to 0 afterwards.
        server.setDelay(1500);
        refresh();
        waitFor(TextForm.class);
        press(Commands.loadingCommand);
        waitForFolder(MainController.rootFolder);
        assertTrue(waitForAlert().indexOf("it was cancelled") >= 0);
        server.setDelay(0);
    }

    @Test
    public void job17NotFoundAndRefusedGiveAlerts() throws Exception {
        // An empty temporary folder as the server root makes the fetch for Offers, cell 3, answer
        // with not found.
        File folder = Files.createTempDirectory("www").toFile();
        startServer(folder.getPath());
        home();
        focus(3);
        fire();
        assertTrue(waitForAlert().indexOf("Content not found.") >= 0);

        // With the server stopped, the proxy connection fails, so the config check on startApp
        // raises the network alert and the app stays on home.
        server.stop();
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue(waitForAlert().indexOf("problem with your mobile Internet access") >= 0);
        assertTrue(app().stats.containsKey("c_id=CONFIG-N3"));
        assertSame(MainController.rootFolder, MainController.currentContent);
    }

    @Test
    public void job19ExitStoresStatistics() throws Exception {
        home();
        // Exit writes the statistics to STATS_DB, including the CONFIG-N3 entry left by the failed
        // check in the previous test.
        press(Commands.exitCommand);
        assertTrue(Storage.loadTable("STATS_DB").containsKey("c_id=CONFIG-N3"));
        assertTrue(destroyed);
    }
}
