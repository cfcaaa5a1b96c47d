package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 and 2: a first start ends on the terms list; accepting them checks for updates and goes home. */
public class FirstStartTest extends AppHarness {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
    }

    @Test
    public void firstStartShowsTermsThenAcceptGoesHome() throws Exception {
        MainScreen terms = waitForFolder(MainController.termsContent);
        assertTrue(text(terms).indexOf("accept these terms") >= 0);
        assertTrue(commands().contains(Commands.restartCommand));
        assertTrue(commands().contains(Commands.exitCommand));
        assertFalse(commands().contains(Form.selectCommand));
        assertEquals(0, MainController.campaign.level);

        press(Commands.restartCommand);
        assertEquals(1, Storage.loadCampaign("CAMPAIGN_DB").level);
        MainScreen home = waitForFolder(MainController.rootFolder);
        assertTrue(commands().contains(Commands.viewToggleCommand));
        assertTrue(app().stats.containsKey("c_id=CONFIG-Y"));
    }
}
