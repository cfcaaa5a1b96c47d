package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1 to 3: first start, accepting the terms, and a later start with the campaign splash. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstStartTest extends AppHarness {

    /**
     * Tests run in name order, and each continues from the phone state the previous one left. The
     * terms are accepted in job02, not here.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        start();
    }

    @Test
    public void job01FirstStartShowsTerms() throws Exception {
        MainScreen terms = waitForFolder(MainController.termsContent);
        assertTrue(text(terms).indexOf("accept these terms") >= 0);
        assertTrue(commands().contains(Commands.restartCommand));
        assertTrue(commands().contains(Commands.exitCommand));
        assertFalse(commands().contains(Form.selectCommand));
        // Level 0 marks terms not yet accepted; job02 checks that it rises after acceptance.
        assertEquals(0, Storage.loadCampaign("CAMPAIGN_DB").level);
        assertNotNull(Storage.loadRoot());
    }

    @Test
    public void job02AcceptTermsRefreshesNewerContentThenHome() throws Exception {
        press(Commands.restartCommand);
        // config.xml announces 101, newer than the bundled 100: the content refreshes first
        waitUntil("newer content", () -> "101".equals(MainController.campaign.xmlVersion));
        waitForFolder(MainController.rootFolder);
        assertTrue(Storage.loadCampaign("CAMPAIGN_DB").level > 0);
        assertEquals("101", Storage.loadCampaign("CAMPAIGN_DB").xmlVersion);
        assertTrue(app().stats.containsKey("c_id=REFR-B-100"));
        assertTrue(commands().contains(Commands.viewToggleCommand));
    }

    @Test
    public void job03LaterStartShowsSplashThenHome() throws Exception {
        // the splash picture was missing on the last start, so it was downloaded
        waitUntil("splash downloaded", () -> ImageCache.isCached("splash_7"));
        // Calling startApp again acts as a later start on the same in-memory record stores.
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue(app().stats.containsKey("c_id=SPLASH-7"));
        // the stored content is what the server announces: the config check succeeds (no alert)
        waitUntil("config checked", () -> app().stats.containsKey("c_id=CONFIG-Y"));
        waitForFolder(MainController.rootFolder);
    }
}
