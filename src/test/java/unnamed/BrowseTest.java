/*
 * Tests home, browsing, on-demand folders, articles, adverts and pages on one emulated phone.
 * @BeforeClass starts it once and accepts the terms, so home holds the server's content version
 * 101 with its thumbnails cached. @Before returns to home before each test. Each test drives the
 * app only through the harness's focus, FIRE, press and wait helpers, then checks the controller's
 * static fields, the screen's items and the stored tables. No method order is fixed, and the phone
 * and its record stores are shared by every test, so each test must leave home usable for the
 * next.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4, 5, 6, 8, 13, 14 and 18: home, browsing, folders fetched on demand, articles, adverts, pages. */
public class BrowseTest extends AppHarness {

    /**
     * Starting the phone and accepting the terms take many polled waits, so they happen once for
     * the class rather than before every test.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        acceptTerms();
    }

    /**
     * Without this, a test would start on whatever screen the previous one left open, and its cell
     * indexes would point at the wrong entries.
     */
    @Before
    public void startHome() throws Exception {
        home();
    }

    @Test
    public void job04HomeGridWithHeaderMenuAndViewToggle() throws Exception {
        MainScreen home = app().listScreen;
        // Columns follow the screen width: 2 up to 200 pixels, 4 from 350, otherwise 3. For
        // example, 240 passes neither test and gives 3.
        int across = Commands.screenWidth <= 200 ? 2 : Commands.screenWidth >= 350 ? 4 : 3;
        assertEquals(across, home.columns);
        assertNotNull(home.tops[0]);
        assertTrue(commands().contains(Commands.updateCommand));
        assertTrue(commands().contains(Commands.exitCommand));

        // The toggle changes the root folder's viewMode, not only the screen. Pressing it twice
        // brings home back to GRID for the other tests.
        press(Commands.viewToggleCommand);
        assertEquals("LIST", MainController.rootFolder.viewMode);
        assertEquals(1, app().listScreen.columns);
        press(Commands.viewToggleCommand);
        assertEquals("GRID", MainController.rootFolder.viewMode);
        assertEquals(across, app().listScreen.columns);
    }

    @Test
    public void job05BrowseBackToEntryLeftAndTop() throws Exception {
        // Archive (107) is hidden: it gets no cell
        assertEquals(MainController.rootFolder.items.size() - 1, app().listScreen.size());
        // open moves focus to screen cell 1 with the arrow keys, presses FIRE, and waits until the
        // controller shows folder 102.
        MainScreen contact = open(1, "102");
        assertTrue(text(contact).indexOf("Call us") >= 0);
        press(Commands.backCommand);
        waitForFolder(MainController.rootFolder);
        // Back must bring focus back to the cell the user left, not to the first cell.
        assertEquals(1, app().listScreen.getCurrentIndex());

        open(5, "106");
        press(Commands.topCommand);
        waitForFolder(MainController.rootFolder);

        // a folder inside a content list opens too
        assertTrue(parse("<External><folder id=\"10206\" headerTxt=\"Branches\"/><item id=\"1020601\" action=\"TEL:1\">Main street</item></External>", "External"));
        // The document parsed just above put folder 10206 into contact 102's list, where it
        // becomes entry 6.
        open(1, "102");
        focus(6);
        fire();
        assertTrue(text(waitForFolder(folder("10206"))).indexOf("Main street") >= 0);
    }

    @Test
    public void job06FolderFromBundledFileThenFromServer() throws Exception {
        MainScreen news = open(2, "103");
        assertTrue(text(news).indexOf("News from the bundled file.") >= 0);
        home();
        // Offers is expired and only on the server: fetched behind a loading screen, then opened
        focus(3);
        fire();
        MainScreen offers = waitForFolder(folder("104"));
        assertTrue(text(offers).indexOf("Offer of the day from the server: 2 caf\u00e9s for 1.") >= 0);
    }

    @Test
    public void job08ArticlesFromTheArticleStoreAndAboutVersion() throws Exception {
        MainScreen articles = open(0, "101");
        assertTrue(text(articles).indexOf("Updated welcome from the server.") >= 0);
        // The article text is also written to ARTICLE_DB under its entry id, so a later start can
        // show it without fetching.
        assertEquals("Updated welcome from the server.", Storage.loadTable("ARTICLE_DB").get("10101"));
        press(Commands.topCommand);
        waitForFolder(MainController.rootFolder);
        press(Commands.aboutCommand);
        MainScreen about = waitForFolder(MainController.aboutUsContent);
        // The About text carries the content version 101, so it reflects the refreshed campaign
        // and not the bundled one.
        assertTrue(text(about).indexOf("Demo campaign app v1.0.0-101.") >= 0);
    }

    @Test
    public void job13AdvertBannerOpensTheAdvertLink() throws Exception {
        MainScreen deals = open(4, "105");
        // Deals opens with its advert banner focused, so the banner's link command is offered and
        // FIRE acts on the banner.
        assertTrue(deals.adFocused);
        assertTrue(commands().contains(Commands.adLinkCommand));
        fire();
        // The harness records platformRequest URLs instead of opening them, so the link can be
        // read back here.
        assertEquals("http://www.example.com/deals", requests.lastElement());
        waitUntil("advert downloaded", () -> ImageCache.isCached("AD_deals"));
    }

    @Test
    public void job14HelpAboutAndSettingsPages() throws Exception {
        press(Commands.helpCommand);
        assertTrue(text(waitForFolder(MainController.helpContent)).length() > 0);
        // press fails if the command is not on the screen on show, so Back must reach home before
        // Settings is pressed.
        press(Commands.backCommand);
        waitForFolder(MainController.rootFolder);
        press(Commands.settingsCommand);
        MainScreen settings = waitForFolder(MainController.settingsContent);
        assertTrue(text(settings).indexOf("Stop messages") >= 0);
    }

    @Test
    public void job18ThumbnailsDownloadAreStoredAndRedraw() throws Exception {
        // loadTable can return null before any picture is stored, so the null check comes before
        // containsKey.
        waitUntil("thumbnails stored", () -> Storage.loadTable("IMAGES_DB") != null
                && Storage.loadTable("IMAGES_DB").containsKey("th_106"));
        waitUntil("home redrawn with pictures", () -> ((ListItem) app().listScreen.get(0)).image != null);
    }
}
