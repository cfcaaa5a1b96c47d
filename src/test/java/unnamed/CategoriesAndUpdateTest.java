/*
 * Tests choosing home categories and updating the app, on a phone started once with the terms
 * accepted. NAME_ASCENDING runs the job07 test before the job16 test. The update test must come
 * last because it clears the stored content and statistics and ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 7 and 16: choosing the home categories, and updating the app (which ends it). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CategoriesAndUpdateTest extends AppHarness {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        acceptTerms();
    }

    @Test
    public void job07ChosenCategoriesShowOnHomeAndAreStored() throws Exception {
        int cells = app().listScreen.size();
        // The last home cell opens the category chooser. The loop skips the chooser's leading
        // items until the first ListItem, which is the first category.
        focus(cells - 1);
        fire();
        TextForm chooser = (TextForm) waitFor(TextForm.class);
        int first = 0;
        while (!(chooser.get(first) instanceof ListItem))
            first++;
        focus(first);
        fire();
        // FIRE turns that category off. After Back, home has one cell fewer, and the first stored
        // root entry is marked not visible.
        assertFalse(((ListItem) chooser.get(first)).selected);
        press(Commands.backCommand);
        waitForFolder(MainController.rootFolder);
        assertEquals(cells - 1, app().listScreen.size());
        assertFalse(((Advert) Storage.loadRoot().items.elementAt(0)).visible);
    }

    @Test
    public void job16UpdateTheApp() throws Exception {
        home();
        press(Commands.updateCommand);
        waitFor(TextForm.class);
        // The first press opens a confirmation TextForm. The second, on that form, hands the
        // update link to the phone, wipes the root and STATS_DB, and ends the MIDlet.
        press(Commands.updateCommand);
        String link = (String) requests.lastElement();
        assertTrue(link.startsWith("http://www.campaigns.example/update.jad?stats="));
        assertTrue(link.indexOf("c_id=Update-1.0-101") > 0);
        assertNull(Storage.loadRoot());
        assertNull(Storage.loadTable("STATS_DB"));
        assertTrue(destroyed);
    }
}
