/*
 * Checks lower-level rules directly on the app's classes: parsing, stored tables, statistics, grid
 * focus, Sudoku hints, text wrapping and the loader's default campaign. The phone is started once
 * and left on the terms screen, with the terms not accepted. Several tests change the shared tree
 * and stores, for example the help title and the settings folders. Tests run in name order, and
 * the last one is prefixed z because it points the proxy at an empty folder, which would break
 * fetches in any later test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules the jobs rest on: parsing, storing, statistics, focus, Sudoku, wrapping, loader outcomes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest extends AppHarness {

    @BeforeClass
    public static void startPhone() throws Exception {
        start();
        // Waiting for the terms screen ensures the controller and its content tree are loaded
        // before the parser and Storage are called.
        waitForFolder(MainController.termsContent);
    }

    @Test
    public void parserPlacesByIdFindsParentsAndLocksOrFlags() throws Exception {
        CampaignParser parser = CampaignParser.getInstance();
        // Two items share id 10150. The last article entry's target comes from the second of them,
        // and folder 101 ends with three entries. The headerTxt of folder 98 becomes the help
        // page's title.
        assertTrue(parse("<External><item id=\"10150\" action=\"TEL:1\">x</item><item id=\"10150\" action=\"TEL:2\">y</item>"
                + "<item id=\"55501\" action=\"TEL:3\">lost</item><folder id=\"98\" headerTxt=\"H\"/></External>", "External"));
        Vector articles = folder("101").items;
        PendingAction added = (PendingAction) articles.lastElement();
        assertEquals(":2", added.target);
        assertEquals(3, articles.size());
        assertEquals("H", MainController.helpContent.title);
        // resolveParent finds a child's folder, for example 106 for entry 10601. A top-level entry
        // and the terms page both resolve to the root.
        assertSame(folder("106"), parser.resolveParent(folder("10601")));
        assertSame(MainController.rootFolder, parser.resolveParent(folder("101")));
        assertSame(MainController.rootFolder, parser.resolveParent(MainController.termsContent));
        // Content 97 becomes the settings page, with a folder inside it and another folder inside
        // that. The nested child's parent must be the folder that holds it, not the page.
        assertTrue(parse("<External><content id=\"97\" headerTxt=\"S\"/><folder id=\"9710\" headerTxt=\"T\"/>"
                + "<folder id=\"971001\" headerTxt=\"U\"/></External>", "External"));
        Advert settingsFolder = (Advert) MainController.settingsContent.items.elementAt(0);
        assertSame(settingsFolder, parser.resolveParent((Advert) settingsFolder.items.elementAt(0)));

        // loadDocument returns false for version 99 and sets no refresh flag. Version 101 returns
        // true and flags a refresh, and version 2.0 flags an update.
        assertFalse(parse("<External xml_ver=\"99\"/>", "External"));
        assertFalse(MainController.campaign.refreshRequired);
        assertTrue(parse("<External xml_ver=\"101\"/>", "External"));
        assertTrue(MainController.campaign.refreshRequired);
        assertTrue(parse("<External version=\"2.0\"/>", "External"));
        assertTrue(MainController.campaign.updateRequired);
        // The flags are reset so later tests do not start a refresh or update. An empty document
        // must then be rejected.
        MainController.campaign.refreshRequired = MainController.campaign.updateRequired = false;
        assertFalse(parse("", "External"));
    }

    /** Every field a job reads, through the tree. */
    static void assertSameTree(Vector a, Vector b) {
        // Each node's fields are joined into one string, so a single assertEquals covers them all.
        // Advert nodes then recurse into their items, and other nodes are compared as
        // PendingAction.
        assertEquals(a.size(), b.size());
        for (int i = 0; i < a.size(); i++) {
            if (a.elementAt(i) instanceof Advert) {
                Advert x = (Advert) a.elementAt(i), y = (Advert) b.elementAt(i);
                assertEquals(x.id + x.kind + x.viewMode + x.iconId + x.title + x.file + x.endTime + x.contentAction
                        + x.imageId + x.visible + x.subtitle, y.id + y.kind + y.viewMode + y.iconId + y.title
                        + y.file + y.endTime + y.contentAction + y.imageId + y.visible + y.subtitle);
                assertSameTree(x.items, y.items);
            } else {
                PendingAction x = (PendingAction) a.elementAt(i), y = (PendingAction) b.elementAt(i);
                assertEquals(x.tag + x.type + x.label + x.target + x.message + x.iconId + x.position + x.zoom + x.solution
                        + x.difficulty + x.iconWidth + x.iconHeight, y.tag + y.type + y.label + y.target + y.message + y.iconId
                        + y.position + y.zoom + y.solution + y.difficulty + y.iconWidth + y.iconHeight);
            }
        }
    }

    @Test
    public void storedContentReadsBackAndStatisticsString() throws Exception {
        Advert root = MainController.rootFolder;
        // A root saved and then read back must match field by field. After clear, loadRoot returns
        // null, so the root is saved again for the later tests.
        Storage.save(root, "ROOT_FOLDER_DB");
        assertSameTree(root.items, Storage.loadRoot().items);
        Advert campaign = Storage.loadCampaign("CAMPAIGN_DB");
        assertEquals(MainController.campaign.updateUrl + MainController.campaign.splashImage, campaign.updateUrl + campaign.splashImage);
        assertEquals("http://www.example.com/deals", ((AdLink) Storage.loadTable("AD_DB").get("AD_deals")).url);
        Storage.clear("ROOT_FOLDER_DB");
        assertNull(Storage.loadRoot());
        Storage.save(root, "ROOT_FOLDER_DB");

        MainController app = app();
        app.stats.clear();
        // Empty statistics serialize to a lone ";".
        assertEquals(";", app.serializeStats());
        app.recordCampaignStart("A");
        app.recordCampaignStart("A");
        // Two starts of the same campaign give two records, not one, each in the form
        // c_id=A@@start=<digits>@@end=0 followed by a semicolon.
        assertTrue(app.serializeStats(), app.serializeStats().matches("c_id=A@@start=\\d+@@end=0;c_id=A@@start=\\d+@@end=0;"));
        app.recordCampaignStart("B");
        // Splitting on "c_id=B" gives 2 parts, so B appears exactly once.
        assertEquals(2, app.serializeStats().split("c_id=B").length);
        assertEquals(-1, app.serializeStats().indexOf(' '));
    }

    @Test
    public void formFocusMovesInRowsSkippingHiddenItems() throws Exception {
        MainScreen grid = new MainScreen("", 3, Layouts.gridMediumLayout);
        grid.setFocusLimit(3);
        // The grid has 7 items in 3 columns, with item 4 hidden.
        for (int i = 0; i < 7; i++) {
            ListItem item = new ListItem("" + i, null, 3, Layouts.gridItemLayout);
            item.setVisible(i != 4);
            grid.addListItem(item);
        }
        grid.setPageIndex(0, true);
        grid.settle();
        // The expected steps are: DOWN from 0 reaches 3; RIGHT from 3 reaches 5, skipping hidden
        // 4; RIGHT then DOWN ends on 6; UP from 6 reaches 2.
        grid.keyPressed(grid.getKeyCode(Canvas.DOWN));
        assertEquals(3, grid.getCurrentIndex());
        grid.keyPressed(grid.getKeyCode(Canvas.RIGHT));
        assertEquals(5, grid.getCurrentIndex());
        grid.keyPressed(grid.getKeyCode(Canvas.RIGHT));
        grid.keyPressed(grid.getKeyCode(Canvas.DOWN));
        assertEquals(6, grid.getCurrentIndex());
        grid.keyPressed(grid.getKeyCode(Canvas.UP));
        assertEquals(2, grid.getCurrentIndex());
    }

    @Test
    public void sudokuHintsLockedCellsAndWrongCells() throws Exception {
        String solution = "123456789456789123789123456234567891567891234891234567345678912678912345912345678";
        HintForm sudoku = new HintForm("", 3, Layouts.hintLayout);
        // The puzzle keeps solution digit 0 and digits 70 to 80, and zeroes digits 1 to 69.
        sudoku.loadPuzzle("1" + solution.substring(1, 70).replaceAll("[0-9]", "0") + solution.substring(70));
        sudoku.setPuzzle(solution, 3);
        // Seven hints are asked for at difficulty 3, but only 5 are used. Cells 1 to 5 are filled
        // in order, so cell 5 shows solution digit "6" and cell 6 stays blank.
        for (int i = 0; i < 7; i++)
            sudoku.giveHint(solution);
        assertEquals(5, sudoku.hintsUsed);
        assertEquals("6", ((Cell) sudoku.get(5)).getValue());
        assertEquals(" ", ((Cell) sudoku.get(6)).getValue());

        sudoku.focus(0);
        // Typing on a given cell leaves its value unchanged, because given cells are locked.
        sudoku.keyPressed('7');
        assertEquals("1", ((Cell) sudoku.get(0)).getValue());
        // Cell 6 is replaced with an editable cell holding 9, while the solution has 7 there.
        // checkAnswer marks it with the wrong style, keeps cell 0 in the fixed style, and shows
        // the alert.
        sudoku.set(6, sudoku.createCell(6, false));
        ((Cell) sudoku.get(6)).setValue("9");
        sudoku.checkAnswer(solution);
        assertSame(Layouts.wrongLight, sudoku.get(6).style);
        assertSame(Layouts.fixedLight, sudoku.get(0).style);
        assertTrue(waitForAlert().indexOf("You got it wrong.") >= 0);

        HintForm easy = new HintForm("", 3, Layouts.hintLayout);
        easy.setPuzzle(solution, 1);
        // At difficulty 1 the hint limit is 9.
        assertEquals(9, easy.hintLimit);
    }

    @Test
    public void textWrapBreaksAtSpacesLineFeedsAndInsideLongWords() throws Exception {
        Font font = Font.getDefaultFont();
        // The width is exactly that of "aaa bbb", so those two words fit on one line and a third
        // word moves to the next line.
        int width = font.stringWidth("aaa bbb");
        assertArrayEquals(new String[] {"aaa bbb", "ccc"}, TextWrap.wrap("aaa bbb ccc", font, width, width));
        assertArrayEquals(new String[] {"a", "b"}, TextWrap.wrap("a\nb", font, width, width));
        // A word wider than the line is split into pieces that join back to the word, and each
        // piece fits the width.
        String[] word = TextWrap.wrap("abcdefghijklmnopqrstuvwxyz", font, width, width);
        assertTrue(word.length > 1);
        assertEquals("abcdefghijklmnopqrstuvwxyz", String.join("", word));
        word = TextWrap.wrap("aaaaaaaWiiiiiiiiiiiiiiiiiiiii", font, width, width);
        for (int i = 0; i < word.length; i++)
            assertTrue(word[i], font.stringWidth(word[i]) <= width);
        assertArrayEquals(new String[] {"aaa bbb", "Waaa", "bbb"}, TextWrap.wrap("aaa bbb Waaa bbb", font, width, width));
        // Even at width 0, a one-letter text comes back as a single line.
        assertArrayEquals(new String[] {"x"}, TextWrap.wrap("x", font, 0, 0));
    }

    @Test
    public void zLoaderTakesMissingConfigAsDefaultCampaign() throws Exception {
        startServer(java.nio.file.Files.createTempDirectory("www").toString());
        // With the empty server root, config.xml is not found. The loader then takes the default
        // campaign, marks it for refresh, and starts the refresh recorded as REFR-A-100.
        app().fetchContent("config.xml", "config.xml");
        waitUntil("default campaign", () -> "default".equals(MainController.campaign.id));
        assertTrue(MainController.campaign.refreshRequired);
        waitUntil("refresh started", () -> app().stats.containsKey("c_id=REFR-A-100"));
    }
}
