/*
 * Drives the user interface from a tree of Advert folders. loadDatabases restores the folder tree,
 * campaign, article, advert, statistics and image tables from Storage, and parses a bundled
 * resource when no root is stored. Each change of folder rebuilds the screen from scratch through
 * showGridContent or showListContent. The screens built here register this object as their
 * CommandListener, so commandAction receives the user's input and branches on screenState and then
 * on the command. Fetches show a loading form and run a CampaignLoader on a new thread, and their
 * outcome returns through handleNetworkResult, which saves and redraws.
 */
package unnamed;

import ie.garrobex.bluemedia.engine.ODPMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one shared controller; the static content fields sit alongside the instance state, and
 * instance methods reach them through this as well.
 */
public class MainController implements CommandListener {
    /**
     * Set once by initInstance; getInstance returns null until that has run.
     */
    private static MainController instance;
    public static ODPMIDlet midlet;
    public static Advert campaign;
    public static Advert rootFolder;
    public static Advert aboutUsContent;
    public static Advert helpContent;
    public static Advert termsContent;
    public static Advert settingsContent;
    /**
     * The folder whose screen is shown; getSelectedIndex, commandAction and the open methods all
     * index into its items vector.
     */
    public static Advert currentContent;
    /**
     * Article texts keyed by a PendingAction tag; type 15 entries whose tag does not start with
     * 99, 98 or 96 look their text up here.
     */
    public static Hashtable articles = new Hashtable();
    /**
     * Keyed by a folder's imageId; runStoredAction casts the value it finds to AdLink and opens
     * it.
     */
    public static Hashtable ads = new Hashtable();
    /**
     * Usage records keyed "c_id=<id>"; recordCampaignStart appends to them and the exit command
     * writes them back to STATS_DB.
     */
    Hashtable stats;
    /**
     * "0" means no entry to refocus; goToParent sets it, and the next grid or list build reads it
     * once and resets it to "0".
     */
    String lastContentId;
    /**
     * True only while goToParent redraws, so showListContent skips moving focus onto the folder's
     * advert.
     */
    boolean navigating;
    /**
     * 2 while the loading form is up, 3 on the update prompt and 4 on content screens;
     * commandAction treats state 3 apart from the rest.
     */
    private int screenState;
    public MainScreen listScreen;
    /**
     * Maps each visible grid cell to the position of its entry in the folder's items, because
     * hidden entries get no cell.
     */
    int[] itemIndexes;
    HintForm hintForm;
    TextForm categoryForm;
    CheckboxGroup categoryGroup;
    TextForm actionForm;
    String pendingText;
    /**
     * Reset at the start of every fetch and set by the loading form's cancel command;
     * handleNetworkResult discards a download while it is true.
     */
    boolean requestCancelled;
    /**
     * Focus position kept across the rebuild in onContentUpdated.
     */
    int savedIndex;

    /**
     * Field defaults are set first because loadDatabases runs last and may go on to parse content
     * and save it.
     */
    private MainController(ODPMIDlet midlet) {
        this.stats = new Hashtable();
        this.lastContentId = "0";
        this.navigating = false;
        this.screenState = 0;
        this.hintForm = null;
        this.categoryForm = null;
        this.categoryGroup = null;
        this.pendingText = "";
        this.requestCancelled = false;
        this.savedIndex = 0;
        this.midlet = midlet;
        this.loadDatabases();
    }

    /**
     * Restores each store and swaps any table that came back null for an empty one, so later gets
     * and puts never meet a null table.
     */
    private void loadDatabases() {
        rootFolder = Storage.loadRoot();
        currentContent = rootFolder;
        campaign = Storage.loadCampaign("CAMPAIGN_DB");
        articles = Storage.loadTable("ARTICLE_DB");
        ads = Storage.loadTable("AD_DB");
        stats = Storage.loadTable("STATS_DB");
        ImageCache.images = Storage.loadTable("IMAGES_DB");
        if (articles == null) {
            articles = new Hashtable();
        }

        if (ads == null) {
            ads = new Hashtable();
        }

        if (stats == null) {
            stats = new Hashtable();
        }

        if (ImageCache.images == null) {
            ImageCache.images = new Hashtable();
        }

        // nothing stored yet: parse the bundled content and persist it
        if (rootFolder == null) {
            // The root, campaign and advert table are saved as they stand once the bundled
            // resource has parsed, so the next start finds a stored root and skips this parse.
            if (CampaignParser.getInstance().loadResource("/main.xml", "Campaign")) {
                Storage.save(rootFolder, "ROOT_FOLDER_DB");
                Storage.save(campaign, "CAMPAIGN_DB");
                Storage.save(ads, "AD_DB");
                currentContent = rootFolder;
            } else {
                System.out.println("Root folder could not be parsed");
            }
        }

    }

    /**
     * The midlet argument matters only on the first call; later calls return the existing
     * controller unchanged.
     */
    public static MainController initInstance(ODPMIDlet midlet) {
        if (instance == null) {
            instance = new MainController(midlet);
        }

        return instance;
    }

    public static MainController getInstance() {
        return instance;
    }

    /**
     * Exit is tested before any state check so it works from every screen; in state 3 only the
     * prompt's commands are handled, and all other commands fall through to the general chain.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == Commands.exitCommand) {
            // The stats store is cleared before the save so it holds only the current table.
            Storage.clear("STATS_DB");
            Storage.save(this.stats, "STATS_DB");
            midlet.exit();
        } else if (this.screenState == 1) {
            if (c == Commands.refreshCommand) {
                this.refreshContent();
            } else if (c == Commands.exitCommand) {
                midlet.exit();
            }

        } else if (this.screenState == 3) {
            // The update prompt's own update button wipes every store, records an
            // "Update-<version>-<xmlVersion>" entry, hands the update link to the platform and
            // then exits.
            if (c == Commands.updateCommand) {
                try {
                    this.clearAllDatabases();
                    this.recordCampaignStart("Update-" + this.campaign.version + "-" + this.campaign.xmlVersion);
                    this.midlet.platformRequest(ImageCache.buildUrl(this.campaign.updateUrl));
                    this.clearStats();
                    midlet.exit();
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else if (c == Commands.refreshCommand) {
                // On the root the refresh reuses its id; on any other folder only a
                // non-empty file causes a fetch, otherwise nothing happens.
                if (this.currentContent.id.equals(rootFolder.id)) {
                    this.fetchContent("-1", this.currentContent.id);
                } else if (this.currentContent.file.length() > 0) {
                    this.fetchContent("-1", this.currentContent.file);
                }
            } else if (c == Commands.homeCommand) {
                this.showHome();
            }
        } else if (c == Commands.restartCommand) {
            ++campaign.level;
            Storage.clear("CAMPAIGN_DB");
            Storage.save(campaign, "CAMPAIGN_DB");
            midlet.clearCache();
            midlet.begin();
        } else if (c == Commands.helpCommand) {
            this.showHelp();
        } else if (c == Commands.aboutCommand) {
            this.showAboutUs();
        } else if (c == Commands.settingsCommand) {
            this.showSettings();
        } else if (c == Commands.updateCommand) {
            try {
                this.showUpdatePrompt("Would you like to download the latest version of the application from the server? Choosing to continue will exit this app to download and install the latest version.", true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (c == Commands.backCommand) {
            if (s == this.categoryForm) {
                this.applyCategorySelection();
            } else {
                this.goToParent();
            }
        } else if (c == Commands.topCommand) {
            this.lastContentId = "0";
            this.showHome();
        } else if (c == Commands.searchCommand) {
            ((PendingAction)this.currentContent.items.elementAt(0)).execute();
        } else if (c == Commands.submitCommand && s != this.listScreen) {
            // Submit from an input box needs a minimum length before it sends: type 3 needs at
            // least 9 characters, so "12345678" is ignored, and type 2 needs at least 2; type 1
            // sends with no check.
            PendingAction action = (PendingAction)this.currentContent.items.elementAt(0);
            if (action.type == 3) {
                if (PendingAction.inputBox.getString().length() > 8) {
                    boolean success = action.execute();
                    this.goToParent();
                    this.showSmsResult(success);
                }
            } else if (action.type == 2) {
                if (PendingAction.inputBox.getString().length() > 1) {
                    boolean success = action.execute();
                    this.goToParent();
                    this.showSmsResult(success);
                }
            } else if (action.type == 1) {
                this.showSmsResult(action.execute());
            }
        } else if (c == Commands.loadingCommand) {
            // Cancelling the loading form only sets the flag and redraws the current folder; the
            // loader thread keeps running and its result is dropped later.
            this.markCancelled();
            this.showCurrent();
        } else if (c == Commands.adLinkCommand) {
            this.runStoredAction();
        } else if (s == this.listScreen) {
            if (c == Commands.itemCommand || c == Form.selectCommand || c == Commands.callCommand || c == Commands.submitCommand || c == Commands.openCommand || c == Commands.showCommand) {
                // A select while the advert has focus opens the advert link instead of the focused
                // entry.
                if ((c == Commands.itemCommand || c == Form.selectCommand) && this.listScreen.adFocused) {
                    this.runStoredAction();
                } else {
                    this.openCurrent(false);
                }
            } else if (c == Commands.mapCommand) {
                // The map opens only in 'I' folders, for the selected action and only when it has
                // a position.
                if (this.currentContent.kind == 'I') {
                    PendingAction action = (PendingAction)this.currentContent.items.elementAt(this.getSelectedIndex());
                    if (action.position.length() > 0) {
                        this.showMap(action);
                    }
                }
            } else if (c == Commands.updateContentCommand) {
                this.showUpdatePrompt("Would you like to get the latest updated content from the server?", false);
            } else if (c == Commands.viewToggleCommand) {
                // The toggle flips the root's view mode and redraws home; the toggle is added only
                // to folder "1".
                if (this.currentContent.viewMode.compareTo("GRID") == 0) {
                    rootFolder.viewMode = "LIST";
                    this.showHome();
                } else if (this.currentContent.viewMode.compareTo("LIST") == 0) {
                    rootFolder.viewMode = "GRID";
                    this.showHome();
                }
            }
        } else if (c == Commands.checkCommand) {
            // Check and hint compare against the solution held by the folder's first item.
            this.hintForm.checkAnswer(((PendingAction)this.currentContent.items.elementAt(0)).solution);
        } else if (c == Commands.hintCommand) {
            this.hintForm.giveHint(((PendingAction)this.currentContent.items.elementAt(0)).solution);
        }

    }

    public void recordCampaignStart(String url) {
        String record = "";
        String temp = (String)this.stats.get("c_id=" + url);
        if (temp == null) {
            record = record + "@@";
        } else {
            record = temp + ";c_id=" + url + "@@";
        }

        record = record + "start=" + System.currentTimeMillis() + "@@" + "end=" + 0L;
        this.stats.put("c_id=" + url, record);
    }

    public String serializeStats() {
        String matcher = this.stats.toString();

        StringBuffer buf;
        String source;
        int index;
        // drop the '=' of every "=@@" and all spaces from the table's string form
        for(buf = new StringBuffer(matcher); (index = (source = buf.toString()).indexOf("=@@")) != -1 || (index = source.indexOf(" ")) != -1; buf = buf.deleteCharAt(index)) {
            ;
        }

        // Removes the opening brace of the table's string form.
        buf.deleteCharAt(0);
        // Commas between entries and the closing brace both turn into ';', so each entry ends with
        // ';'.
        source = buf.toString().replace(',', ';');
        source = source.replace('}', ';');
        return source;
    }

    public void clearStats() {
        this.stats.clear();
        Storage.clear("STATS_DB");
    }

    /**
     * Reads the checkbox states and gives each entry but the last the state of the checkbox at the
     * same index.
     */
    public void applyCategorySelection() {
        boolean[] values = new boolean[this.categoryGroup.getSize()];
        boolean change = false;
        this.categoryGroup.readSelection(values);

        // The bound stops one short of items.size(), matching the chooser's array, which is one
        // slot shorter than the items.
        for(int i = 0; i < this.currentContent.items.size() - 1; ++i) {
            if (((Advert)this.currentContent.items.elementAt(i)).visible != values[i]) {
                ((Advert)this.currentContent.items.elementAt(i)).setVisible(values[i]);
                change = true;
            }
        }

        // The root is written back only when a choice changed, because setVisible edits the
        // items that live under rootFolder.
        if (change) {
            Storage.clear("ROOT_FOLDER_DB");
            Storage.save(rootFolder, "ROOT_FOLDER_DB");
        }

        // The current folder is redrawn with the new visibility before the chooser references are
        // dropped.
        this.showCurrent();
        this.categoryForm = null;
        this.categoryGroup = null;
    }

    /**
     * Does nothing on an empty folder; 'F' folders open the selected entry, and 'I' folders run a
     * selected PendingAction or open a selected Advert.
     */
    public void openCurrent(boolean forced) {
        if (this.currentContent.items.size() != 0) {
            if (this.currentContent.kind == 'F') {
                this.openSelectedItem(forced);
            } else if (this.currentContent.kind == 'I') {
                boolean success;
                if (this.currentContent.items.elementAt(this.getSelectedIndex()) instanceof PendingAction) {
                    PendingAction action = null;
                    if (this.currentContent.viewMode.equals("GRID")) {
                        action = (PendingAction)this.currentContent.items.elementAt(this.getSelectedIndex());
                    } else {
                        action = (PendingAction)this.currentContent.items.elementAt(this.getSelectedIndex());
                    }

                    success = action.execute();
                    // Only types 1 and 14 report an SMS outcome; other types return silently.
                    if (action.type == 1 || action.type == 14) {
                        this.showSmsResult(success);
                    }
                } else if (this.currentContent.items.elementAt(this.getSelectedIndex()) instanceof Advert) {
                    this.openSelectedItem(forced);
                }
            }
        }

    }

    /**
     * An Advert opens as content, or as the category chooser when its contentAction is 'L'; a
     * PendingAction runs, and only type 1 reports its result.
     */
    public void openSelectedItem(boolean forced) {
        boolean success;
        if (this.currentContent.items.elementAt(this.getSelectedIndex()) instanceof Advert) {
            Advert ad = (Advert)this.currentContent.items.elementAt(this.getSelectedIndex());
            // An entry with contentAction 'L' opens the category chooser rather than a folder.
            if (ad.contentAction == 'L') {
                this.recordCampaignStart(ad.id);
                this.showCategoryChooser(ad);
            } else {
                this.openContent(ad, forced);
            }
        } else if (this.currentContent.items.elementAt(this.getSelectedIndex()) instanceof PendingAction) {
            PendingAction action = (PendingAction)this.currentContent.items.elementAt(this.getSelectedIndex());
            success = action.execute();
            if (action.type == 1) {
                this.showSmsResult(success);
            }
        }

    }

    /**
     * forced is true only when this call follows a finished fetch, so expired content met then is
     * reported instead of fetched again in a loop.
     */
    public void openContent(Advert folder, boolean forced) {
        // expired content is fetched again unless this call already follows a fetch
        if (folder.endTime <= System.currentTimeMillis() && folder.endTime != 0L) {
            // An expired folder with no file does nothing.
            if (!forced) {
                if (folder.file.length() > 0) {
                    this.loadContent(folder.file);
                }
            } else {
                this.showAlert("Either the content was not found on the server or it has not been  updated. Please try again later.", AlertType.INFO, "ALERT", this.listScreen);
            }
        } else {
            if (folder.items.size() != 0) {
                // A folder whose first item is Actionable opens through that item rather than as a
                // plain list.
                if (folder.items.elementAt(0) instanceof Actionable) {
                    this.recordCampaignStart(folder.id);
                    Actionable actionable = (Actionable)folder.items.elementAt(0);
                    this.openItem(actionable, folder);
                    // A sole type 8 action has already run inside openItem, so the method returns
                    // before currentContent moves to the folder.
                    if (actionable instanceof PendingAction && ((PendingAction)actionable).type == 8 && folder.items.size() == 1) {
                        return;
                    }
                } else {
                    // Entries shown as a grid or list are marked closable before becoming current.
                    folder.closable = true;
                    this.recordCampaignStart(folder.id);
                    if (folder.viewMode.compareTo("GRID") == 0) {
                        this.showGridContent(folder);
                    } else {
                        this.showListContent(folder);
                    }
                }

                currentContent = folder;
            } else if (folder.file.length() > 0) {
                CampaignParser parser = CampaignParser.getInstance();
                // A bundled resource named by file is tried first; the network is used only
                // when that fails.
                if (parser.loadResource("/" + folder.file, "External")) {
                    this.openCurrent(false);
                } else {
                    if (folder.file.length() > 0) {
                        this.loadContent(folder.file);
                    }
                }
            } else {
                // An empty folder with no file to fetch leaves the user on the list with a note.
                this.showAlert("Content not available. Please try updating the content by using the refresh menu option on the main menu screen.", AlertType.INFO, "ALERT", this.listScreen);
            }

        }
    }

    /**
     * Dispatches on action type: 10 search input, 3 number input, 2 message input, 16 hint puzzle;
     * any other type shows the folder, except a sole type 8, which just runs.
     */
    public void openItem(Actionable act, Advert folder) {
        if (act instanceof PendingAction) {
            PendingAction action = (PendingAction)act;
            if (action.type == 10) {
                this.showSearchInput(action);
            } else if (action.type == 3) {
                this.showNumberInput(action);
            } else if (action.type == 2) {
                this.showMessageInput(action);
            } else if (action.type == 16) {
                String timeStr = "";
                // A startTime of 0 leaves the hint screen's title empty.
                if (folder.startTime != 0L) {
                    timeStr = ImageCache.formatTime(folder.startTime);
                }

                this.showHintDialog(timeStr, action.target, action.solution, action.difficulty);
            } else {
                if (action.type == 8 && folder.items.size() == 1) {
                    action.execute();
                    return;
                }

                if (folder.viewMode.compareTo("GRID") == 0) {
                    this.showGridContent(folder);
                } else {
                    this.showListContent(folder);
                }
            }
        }

    }

    /**
     * The parent comes from CampaignParser; whichever mode that parent has decides between grid
     * and list.
     */
    public void goToParent() {
        // Set around the redraw so showListContent does not move focus onto the parent's advert
        // and lose the refocused entry.
        this.navigating = true;
        // The child's id is kept so the parent view can put focus back on the entry we left.
        this.lastContentId = this.currentContent.id;
        this.currentContent = CampaignParser.getInstance().resolveParent(this.currentContent);
        if (this.currentContent.viewMode.compareTo("GRID") == 0) {
            this.showGridContent(this.currentContent);
        } else {
            this.showListContent(this.currentContent);
        }

        this.navigating = false;
    }

    /**
     * Returns the new screen so callers can pass it to showAlert as the screen to go back to.
     */
    public Displayable showHome() {
        // Dropping the cached help and about folders makes their next open parse the resource
        // again.
        if (helpContent != null) {
            helpContent = null;
        }

        if (aboutUsContent != null) {
            aboutUsContent = null;
        }

        this.screenState = 4;
        // Home always means the root folder; a view mode other than GRID or LIST leaves the screen
        // unchanged.
        this.currentContent = rootFolder;
        if (this.currentContent.viewMode.compareTo("GRID") == 0) {
            this.showGridContent(this.currentContent);
        } else if (this.currentContent.viewMode.compareTo("LIST") == 0) {
            this.showListContent(this.currentContent);
        }

        return this.listScreen;
    }

    /**
     * Redraws the current folder without changing it, and resets screenState to the content state.
     */
    public void showCurrent() {
        this.screenState = 4;
        if (this.currentContent.viewMode.compareTo("GRID") == 0) {
            this.showGridContent(this.currentContent);
        } else if (this.currentContent.viewMode.compareTo("LIST") == 0) {
            this.showListContent(this.currentContent);
        }

    }

    /**
     * Parses the about-us resource on first use only; later calls reuse aboutUsContent until
     * showHome clears it. A failed parse leaves the screen unchanged.
     */
    public void showAboutUs() {
        if (aboutUsContent == null) {
            CampaignParser parser = CampaignParser.getInstance();
            if (parser.loadResource("/about_us.xml", "External")) {
                this.currentContent = aboutUsContent;
                this.showListContent(aboutUsContent);
            }
        } else {
            this.currentContent = aboutUsContent;
            this.showListContent(aboutUsContent);
        }

    }

    /**
     * Same lazy load as showAboutUs; nothing in this class clears settingsContent, so it is parsed
     * once per run.
     */
    public void showSettings() {
        if (settingsContent == null) {
            CampaignParser parser = CampaignParser.getInstance();
            if (parser.loadResource("/settings.xml", "External")) {
                this.currentContent = settingsContent;
                this.showListContent(settingsContent);
            }
        } else {
            this.currentContent = settingsContent;
            this.showListContent(settingsContent);
        }

    }

    /**
     * Same lazy load as showAboutUs, and showHome clears helpContent too.
     */
    public void showHelp() {
        if (helpContent == null) {
            CampaignParser parser = CampaignParser.getInstance();
            if (parser.loadResource("/help.xml", "External")) {
                this.currentContent = helpContent;
                this.showListContent(helpContent);
            }
        } else {
            this.currentContent = helpContent;
            this.showListContent(helpContent);
        }

    }

    /**
     * Same lazy load, from the terms resource; termsContent is not cleared here.
     */
    public void showTerms() {
        if (termsContent == null) {
            CampaignParser parser = CampaignParser.getInstance();
            if (parser.loadResource("/terms.xml", "External")) {
                this.currentContent = termsContent;
                this.showListContent(termsContent);
            }
        } else {
            this.currentContent = termsContent;
            this.showListContent(termsContent);
        }

    }

    /**
     * Turns the screen's focus into a position in currentContent.items. On grid folder "1" the
     * focused cell goes through itemIndexes: with items [A shown, B hidden, C shown] the table is
     * [0, 2], so cell 1 gives item 2.
     */
    public int getSelectedIndex() {
        int index = 0;
        if (this.currentContent.viewMode.equals("GRID")) {
            // the root grid hides some entries, so map the focused cell back to the item
            if (this.currentContent.id.equalsIgnoreCase("1")) {
                index = this.itemIndexes[this.listScreen.getFocusedIndex()];
            } else {
                index = this.listScreen.getFocusedIndex();
            }
        } else if (this.currentContent.kind == 'I') {
            // In list 'I' folders the focused index is one past the item's position, so focus 3
            // selects item 2.
            index = this.listScreen.getFocusedIndex() - 1;
        } else {
            // Any other folder takes the focused index as it is; an exception leaves 0.
            try {
                index = this.listScreen.getFocusedIndex();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return index;
    }

    /**
     * forced true offers the application update, forced false offers a content refresh; both also
     * offer home.
     */
    public Canvas showUpdatePrompt(String message, boolean forced) {
        TextForm form = new TextForm("", Layouts.formLayout);
        form.addText(message, Layouts.messageLayout);
        if (!forced) {
            this.addCommandTo(form, Commands.refreshCommand);
            this.addCommandTo(form, Commands.homeCommand);
        } else {
            this.addCommandTo(form, Commands.updateCommand);
            this.addCommandTo(form, Commands.homeCommand);
        }

        // State 3 routes the update, refresh and home commands to the prompt's own branch in
        // commandAction.
        this.screenState = 3;
        ImageCache.getImage("headerBg");
        form.addButton("Update", Layouts.buttonLayout);
        form.setCommandListener(this);
        ODPMIDlet.display.setCurrent(form);
        return form;
    }

    /**
     * Builds a new grid screen for the folder, adding a cell for each visible Advert and each
     * non-article PendingAction, labels for empty record groups, the folder's advert image, a
     * header and the menu for root or sub-folders.
     */
    public void showGridContent(Advert folder) {
        Vector items = folder.items;
        int focusIndex = 0;
        if (folder.id.compareTo(rootFolder.id) == 0) {
            this.itemIndexes = new int[folder.items.size()];
        } else {
            this.itemIndexes = new int[folder.items.size()];
        }

        // column count depends on the screen width
        if (Commands.screenWidth <= 200 && Commands.screenWidth != 0) {
            this.listScreen = new MainScreen("", 3, Layouts.gridSmallLayout);
            this.listScreen.setFocusLimit(2);
        } else if (Commands.screenWidth >= 350 && Commands.screenWidth != 0) {
            this.listScreen = new MainScreen("", 3, Layouts.gridLargeLayout);
            this.listScreen.setFocusLimit(4);
        } else {
            this.listScreen = new MainScreen("", 3, Layouts.gridMediumLayout);
            this.listScreen.setFocusLimit(3);
        }

        try {
            int idx = 0;

            for(int i = 0; i < items.size(); ++i) {
                if (items.elementAt(i) instanceof Advert) {
                    Advert ad = (Advert)items.elementAt(i);
                    ListItem item = null;
                    if (ad.iconId.length() > 0) {
                        Image image = ImageCache.getImage(ad.iconId);
                        if (image == null) {
                            // A missing icon starts a download and shows the title under a "?"
                            // until the image arrives.
                            this.downloadImage(ad.iconId, folder.id);
                            item = new ListItem("\n\n?\n\n" + ad.title, null, 3, Layouts.gridItemLayout);
                        } else {
                            item = new ListItem("", image, 3, Layouts.gridItemLayout);
                        }
                    } else {
                        item = new ListItem("\n\n?\n\n" + ad.title, null, 3, Layouts.gridItemLayout);
                    }

                    // Hidden adverts are neither added nor numbered, so idx counts cells and
                    // itemIndexes[idx] records the item's real position.
                    item.setVisible(ad.visible);
                    if (ad.visible) {
                        // The entry named by lastContentId gets focus, counted in cells rather
                        // than items.
                        if (this.lastContentId.compareTo(ad.id) == 0) {
                            focusIndex = idx;
                        }

                        this.itemIndexes[idx++] = i;
                        this.listScreen.addListItem(item);
                    }
                } else if (items.elementAt(i) instanceof RecordData) {
                    RecordData data = (RecordData)items.elementAt(i);
                    // Only a record group with count 0 shows as a label.
                    if (data.count == 0) {
                        LabelItem2 labelItem = new LabelItem2(data.name, Layouts.labelLayout);
                        this.listScreen.addLabel(labelItem);
                    }
                } else if (items.elementAt(i) instanceof PendingAction) {
                    PendingAction action = (PendingAction)items.elementAt(i);
                    ListItem item = null;
                    Image thumb = null;
                    if (action.iconId.length() > 0) {
                        thumb = ImageCache.getImage(action.iconId);
                        if (thumb == null) {
                            this.downloadImage(action.iconId, folder.id);
                        }
                    }

                    // Type 15 shows article text beside its thumbnail with no command; the other
                    // types get a cell and a command chosen by type.
                    if (action.type == 15) {
                        String articleText = (String)articles.get(action.tag);
                        this.listScreen.addLabeledImage(articleText, thumb, Layouts.gridItemLayout);
                    } else {
                        if (thumb != null) {
                            item = new ListItem("", thumb, 3, Layouts.gridItemLayout);
                        } else {
                            item = new ListItem("\n\n?\n\n" + action.label, null, 3, Layouts.gridItemLayout);
                        }

                        this.listScreen.addListItem(item);
                        if (action.type == 6) {
                            this.addCommandTo(item, Commands.callCommand);
                        } else if (action.type == 1) {
                            this.addCommandTo(item, Commands.submitCommand);
                        } else if (action.type == 8) {
                            this.addCommandTo(item, Commands.openCommand);
                        } else if (action.type == 3 || action.type == 2) {
                            this.addCommandTo(item, Commands.showCommand);
                        }
                    }

                    // A type 15 entry leaves item null, so a type 15 with a position hands
                    // addCommandTo a null item.
                    if (action.position.length() > 0) {
                        this.addCommandTo(item, Commands.mapCommand);
                    }
                }
            }

            // When the folder has an advert image it is shown and counted as a view; a missing one
            // starts a download and shows the loading image meanwhile.
            if (folder.imageId.length() > 0) {
                Image adImage = ImageCache.getImage(folder.imageId);
                if (adImage != null) {
                    this.listScreen.addImageItem(new ImageItem("", adImage, 0, folder.title));
                    this.recordCampaignStart(folder.imageId);
                } else {
                    this.downloadImage(folder.imageId, folder.id);
                    this.listScreen.addImageItem(new ImageItem("", ImageCache.getImage("AD_loading"), 0, folder.title));
                }

                this.addCommandTo(this.listScreen, Commands.adLinkCommand);
            }

            // The root shows its header image; other folders show their title in upper case.
            if (folder.id.compareTo(rootFolder.id) == 0) {
                Image bgImage = ImageCache.getImage(folder.headerId);
                this.listScreen.showImage(bgImage);
            } else {
                this.listScreen.showMessage(folder.title.toUpperCase());
            }

            // Folder "1" gets the main menu; every other folder gets top and back.
            if (folder.id.equalsIgnoreCase("1")) {
                this.addCommandTo(this.listScreen, Commands.viewToggleCommand);
                this.addCommandTo(this.listScreen, Commands.updateContentCommand);
                this.addCommandTo(this.listScreen, Commands.helpCommand);
                this.addCommandTo(this.listScreen, Commands.aboutCommand);
                this.addCommandTo(this.listScreen, Commands.settingsCommand);
                this.addCommandTo(this.listScreen, Commands.updateCommand);
                this.addCommandTo(this.listScreen, Commands.exitCommand);
            } else {
                this.addCommandTo(this.listScreen, Commands.topCommand);
                this.addCommandTo(this.listScreen, Commands.backCommand);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        // Focus goes to the advert both before and after the screen is set current when no entry
        // was refocused.
        if (focusIndex == 0) {
            this.listScreen.focusAd(folder);
        }

        this.listScreen.setPageIndex(focusIndex, true);
        // The refocus target is used once; later rebuilds start from the first position.
        this.lastContentId = "0";
        this.listScreen.setCommandListener(this);
        ODPMIDlet.display.setCurrent(this.listScreen);
        if (focusIndex == 0) {
            this.listScreen.focusAd(folder);
        }

    }

    /**
     * The three input methods share PendingAction's single input box, retitled and relistened each
     * time.
     */
    public void showSearchInput(PendingAction action) {
        PendingAction.showInputBox(action.label, action.type);
        PendingAction.inputBox.setCommandListener(this);
        PendingAction.inputBox.setTitle(action.label);
        ODPMIDlet.display.setCurrent(PendingAction.inputBox);
    }

    public void showNumberInput(PendingAction action) {
        PendingAction.showInputBox(action.label, action.type);
        PendingAction.inputBox.setCommandListener(this);
        PendingAction.inputBox.setTitle(action.label);
        ODPMIDlet.display.setCurrent(PendingAction.inputBox);
    }

    public void showMessageInput(PendingAction action) {
        System.out.println("SHOWING ACTION ITEM");
        PendingAction.showInputBox(action.label, action.type);
        PendingAction.inputBox.setCommandListener(this);
        PendingAction.inputBox.setTitle(action.label);
        ODPMIDlet.display.setCurrent(PendingAction.inputBox);
    }

    public void showHintDialog(String title, String prompt, String answer, int mode) {
        // A new hint form is built per call, replacing any earlier one held in hintForm.
        this.hintForm = new HintForm("", 3, Layouts.hintLayout);
        this.addCommandTo(this.hintForm, Commands.hintCommand);
        this.addCommandTo(this.hintForm, Commands.checkCommand);
        this.addCommandTo(this.hintForm, Commands.backCommand);
        this.hintForm.loadPuzzle(prompt);
        this.hintForm.setPuzzle(answer, mode);
        // The note shows the remaining count, e.g. a limit of 3 with 1 used gives "Hints left :
        // 2".
        this.hintForm.setNote("Hints left : " + (this.hintForm.hintLimit - this.hintForm.hintsUsed), Layouts.hintsLeftLayout);
        this.hintForm.setCommandListener(this);
        ODPMIDlet.display.setCurrent(this.hintForm);
    }

    /**
     * Builds a new list screen for the folder; an 'I' folder that starts with a PendingAction
     * switches to the article layout with parent and folder titles as headings.
     */
    public void showListContent(Advert folder) {
        Vector items = folder.items;
        int focusIndex = 0;
        boolean hasVisibleItem = false;
        this.listScreen = new MainScreen("", 3, Layouts.listLayout);
        // The page index starts at 0 and moves to the first visible advert once one is met.
        this.listScreen.setPageIndex(0);

        for(int i = 0; i < items.size(); ++i) {
            if (items.elementAt(i) instanceof Advert) {
                Advert ad = (Advert)items.elementAt(i);
                // Focus target is the item position here, not a visible-only count as in the grid.
                if (ad.id.compareTo(this.lastContentId) == 0) {
                    focusIndex = i;
                }

                ListItem item = null;
                // The folder title is shown when the first item is an Advert.
                if (i == 0) {
                    this.listScreen.showMessage(folder.title.toUpperCase());
                }

                Image thumb = null;
                if (ad.iconId.length() > 0) {
                    thumb = ImageCache.getImage(ad.iconId);
                    if (thumb == null) {
                        this.downloadImage(ad.iconId, folder.id);
                    }
                }

                if (thumb == null) {
                    item = new ListItem(ad.title, null, 3, Layouts.listItemLayout);
                } else {
                    item = new ListItem(ad.title, thumb, 3, Layouts.listItemImageLayout);
                }

                item.setVisible(ad.visible);
                this.listScreen.addListItem(item);
                // Only the first visible advert sets the page index; hidden adverts are added but
                // marked invisible.
                if (!hasVisibleItem && ad.visible) {
                    this.listScreen.setPageIndex(i);
                    hasVisibleItem = true;
                }

                this.listScreen.addItemCommand(Commands.itemCommand);
            } else if (items.elementAt(i) instanceof RecordData) {
                RecordData data = (RecordData)items.elementAt(i);
                if (data.count == 0) {
                    LabelItem2 labelItem = new LabelItem2(data.name, Layouts.labelLayout);
                    this.listScreen.addLabel(labelItem);
                }
            } else if (items.elementAt(i) instanceof PendingAction) {
                // A PendingAction at position 0 replaces the screen made above, so the header
                // parts come before any item.
                if (i == 0) {
                    this.listScreen = new MainScreen("", 3, Layouts.articleListLayout);
                }

                PendingAction action = (PendingAction)items.elementAt(i);
                ListItem item = null;
                Image thumb = null;
                if (i == 0) {
                    // The parent's title goes above the folder's own title; a null parent just
                    // omits it.
                    Advert parentFolder = CampaignParser.getInstance().resolveParent(folder);
                    if (parentFolder != null) {
                        this.listScreen.showMessage(parentFolder.title.toUpperCase());
                    }

                    this.listScreen.addLabeledImage(folder.title, null, Layouts.headerLayout);
                }

                if (action.iconId.length() > 0) {
                    thumb = ImageCache.getImage(action.iconId);
                    if (thumb == null) {
                        // A placeholder of the icon's width and height holds the space
                        // until the download completes.
                        thumb = this.createPlaceholderImage(action.iconWidth, action.iconHeight);
                        this.downloadImage(action.iconId, folder.id);
                    }
                }

                String itemText;
                // Type 15 entries show text only, either the article stored under their tag or the
                // label itself.
                if (action.type == 15) {
                    itemText = "";
                    // ids starting with 99, 98 or 96 carry their text inline
                    if (!action.tag.startsWith("99") && !action.tag.startsWith("98") && !action.tag.startsWith("96")) {
                        itemText = (String)articles.get(action.tag);
                    } else {
                        itemText = action.label;
                        // Only ids starting with "99" swap the "(version)" token for the app
                        // version and the campaign's content version.
                        if (action.tag.startsWith("99") && itemText.indexOf("(version)") != -1) {
                            itemText = "v" + ODPMIDlet.version + "-" + campaign.xmlVersion;
                            itemText = this.replaceToken(action.label, itemText, "(version)");
                        }
                    }

                    this.listScreen.addLabeledImage(itemText, thumb, Layouts.actionItemLayout);
                } else {
                    // Non-article actions without an icon get the bullet icon, so each row shows
                    // an image.
                    if (thumb == null) {
                        thumb = ImageCache.getImage("icon_bullet");
                    }

                    item = new ListItem(action.label, thumb, 3, Layouts.actionListItemLayout);
                    this.listScreen.addListItem(item);
                    if (action.type == 6) {
                        this.addCommandTo(item, Commands.callCommand);
                    } else if (action.type == 1) {
                        this.addCommandTo(item, Commands.submitCommand);
                    } else if (action.type == 8) {
                        this.addCommandTo(item, Commands.openCommand);
                    } else if (action.type == 3 || action.type == 2) {
                        this.addCommandTo(item, Commands.showCommand);
                    } else if (action.type == 10) {
                        this.addCommandTo(item, Commands.openCommand);
                    }
                }

                // item stays null for type 15 entries, so a position there passes null to
                // addCommandTo.
                if (action.position.length() > 0) {
                    this.addCommandTo(item, Commands.mapCommand);
                }
            }
        }

        // Only the root and folder "96" show the headerId image as a header.
        if (folder.id.compareTo(rootFolder.id) != 0 && folder.id.compareTo("96") != 0) {
            ImageCache.getImage("headerBg");
        } else {
            Image bgImage = ImageCache.getImage(folder.headerId);
            ImageItem backItem = new ImageItem("", bgImage, 0, folder.title);
            this.listScreen.setHeaderImage(backItem);
        }

        // The folder's advert goes onto the screen before commands, focus and display are set.
        this.listScreen.openAd(folder);
        if (folder.id.equalsIgnoreCase("1")) {
            this.addCommandTo(this.listScreen, Commands.viewToggleCommand);
            this.addCommandTo(this.listScreen, Commands.updateContentCommand);
            this.addCommandTo(this.listScreen, Commands.aboutCommand);
            this.addCommandTo(this.listScreen, Commands.settingsCommand);
            this.addCommandTo(this.listScreen, Commands.updateCommand);
            this.addCommandTo(this.listScreen, Commands.exitCommand);
        } else if (folder.id.equalsIgnoreCase("96")) {
            this.addCommandTo(this.listScreen, Commands.restartCommand);
            this.addCommandTo(this.listScreen, Commands.exitCommand);
            this.listScreen.removeCommand(Form.selectCommand);
        } else {
            this.addCommandTo(this.listScreen, Commands.topCommand);
            this.addCommandTo(this.listScreen, Commands.backCommand);
        }

        // The refocus target is applied, then cleared so it affects only this build.
        this.listScreen.setPageIndex(focusIndex, true);
        this.lastContentId = "0";
        this.listScreen.setCommandListener(this);
        ODPMIDlet.display.setCurrent(this.listScreen);
        // After a plain open with nothing to refocus, focus moves to the advert; goToParent
        // suppresses this.
        if (focusIndex == 0 && !this.navigating) {
            this.listScreen.focusAd(folder);
        }

    }

    /**
     * Lists each sibling entry of the chosen one as a checkbox ticked by its visible flag; in GRID
     * mode a sibling shows its icon, or its title under "?" when the icon is missing.
     */
    public void showCategoryChooser(Advert category) {
        // One slot fewer than the folder's items, and entries with contentAction 'L' get no
        // checkbox.
        ListItem[] items = new ListItem[this.currentContent.items.size() - 1];

        for(int i = 0; i < this.currentContent.items.size(); ++i) {
            Advert advert = (Advert)this.currentContent.items.elementAt(i);
            if (advert.contentAction != 'L') {
                if (category.viewMode.equalsIgnoreCase("GRID")) {
                    Image bgImage = ImageCache.getImage(advert.iconId);
                    if (bgImage != null) {
                        items[i] = new ListItem("", bgImage, 2, Layouts.listItemImageLayout);
                    } else {
                        items[i] = new ListItem("\n\n?\n\n" + advert.title, null, 2, Layouts.listItemImageLayout);
                    }
                } else {
                    items[i] = new ListItem(advert.title, null, 2, Layouts.listItemImageLayout);
                }
                items[i].setSelected(advert.visible);
            }
        }

        if (category.viewMode.equalsIgnoreCase("GRID")) {
            this.categoryGroup = new CheckboxGroup(category.subtitle, 2, items, Layouts.checkboxLayout);
        } else {
            this.categoryGroup = new CheckboxGroup(category.subtitle, 2, items, Layouts.checkboxListLayout);
        }

        // The form's title and button carry the category's title; back applies the selection
        // through commandAction.
        this.categoryForm = new TextForm(category.title, Layouts.listLayout);
        this.categoryForm.addGroup(this.categoryGroup);
        this.categoryForm.addButton((category.title).toUpperCase(), Layouts.buttonLayout);
        this.addCommandTo(this.categoryForm, Commands.backCommand);
        this.categoryForm.setCommandListener(this);
        ODPMIDlet.display.setCurrent(this.categoryForm);
    }

    /**
     * Replaces listScreen with a single image and a back command.
     */
    public void showImageScreen(Image image) {
        this.listScreen = new MainScreen("", 3, Layouts.listLayout);
        this.listScreen.addImage("", image);
        this.addCommandTo(this.listScreen, Commands.backCommand);
        this.listScreen.setCommandListener(this);
        ODPMIDlet.display.setCurrent(this.listScreen);
    }

    /**
     * A width or height of 0 takes the not-found icon's own size in that direction.
     */
    public Image createPlaceholderImage(int width, int height) {
        Image notFound = ImageCache.getImage("icon_image_not_found");
        if (width == 0) {
            width = notFound.getWidth();
        }

        if (height == 0) {
            height = notFound.getHeight();
        }

        Image image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        // The icon's top edge sits at the vertical centre.
        graphics.drawImage(notFound, width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);
        // A black double frame marks the placeholder's border.
        graphics.setColor(0);
        graphics.drawRect(0, 0, width, height);
        graphics.drawRect(1, 1, width - 2, height - 2);
        return image;
    }

    /**
     * Shows the SMS outcome over the current list screen.
     */
    public void showSmsResult(boolean success) {
        if (success) {
            this.showAlert("SMS successfully sent.", AlertType.INFO, "Alert", this.listScreen);
        } else if (!success) {
            this.showAlert("SMS could not be sent. Please try restarting the App. If the problem persists, select Options>>Help>>Issues and follow the steps.", AlertType.INFO, "Alert", this.listScreen);
        }

    }

    /**
     * Same outcome messages, returning to the given screen instead of the list.
     */
    public void showSmsResultOn(boolean success, Displayable screen) {
        if (success) {
            this.showAlert("SMS successfully sent.", AlertType.INFO, "Alert", screen);
        } else if (!success) {
            this.showAlert("SMS could not be sent. Please try restarting the App. If the problem persists, select Options>>Help>>Issues and follow the steps.", AlertType.INFO, "Alert", screen);
        }

    }

    /**
     * Builds a text alert and shows it in front of the given screen.
     */
    public void showAlert(String text, AlertType alertType, String title, Displayable screen) {
        AlertScreen alert = new AlertScreen(title, Layouts.formLayout);
        alert.setText(text, Layouts.alertTextLayout);
        alert.setType(alertType);
        AlertScreen.show(ODPMIDlet.display, alert, screen);
    }

    /**
     * Like showAlert, with an image header above the text.
     */
    public void showImageAlert(String text, Image image, AlertType alertType, String title, Displayable screen) {
        AlertScreen alert = new AlertScreen("", "", null, alertType, Layouts.formLayout);
        alert.setHeaderImage(new ImageItem("", image, 3, ""));
        alert.setText(text, Layouts.alertTextLayout);
        alert.setType(alertType);
        AlertScreen.show(ODPMIDlet.display, alert, screen);
    }

    /**
     * Ids starting "AD_" are fetched from the advert path and all others from the campaign path,
     * both under the campaign id; the folder id goes with the request so a later update message
     * can name the folder to redraw.
     */
    public void downloadImage(String id, String folderId) {
        String url = "http://www.skyline.example/content/campaigns/" + campaign.id + "/" + id + ".png";
        if (id.startsWith("AD_")) {
            url = "http://www.skyline.example/content/adverts/" + campaign.id + "/" + id + ".png";
        }

        ImageDownloader.getInstance().download(id, url, 0, 1, folderId);
    }

    /**
     * Starts a full campaign fetch and returns the loading form; any exception yields null.
     */
    public Displayable refreshContent() {
        try {
            this.fetchContent("-1", "1");
            return this.showLoading(Commands.loadingCommand, "Refreshing content");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Shows the loading form, then fetches the named file.
     */
    public void loadContent(String url) {
        this.showLoading(Commands.loadingCommand, "Loading content");
        this.fetchContent("-1", url);
    }

    /**
     * The form has only the given command and an indefinite running gauge; screenState 2 keeps
     * commandAction off the update prompt's branch.
     */
    public Displayable showLoading(Command backCommand, String message) {
        this.actionForm = new TextForm("", Layouts.formLayout);
        this.addCommandTo(this.actionForm, backCommand);
        this.actionForm.addText(message, Layouts.inputLabelLayout);
        InputField input = new InputField("", false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING, Layouts.inputLayout);
        this.actionForm.addInput(input);
        this.actionForm.setCommandListener(this);
        this.screenState = 2;
        ODPMIDlet.display.setCurrent(this.actionForm);
        return this.actionForm;
    }

    /**
     * Both overloads add the command with the shared command layout, one for items and one for
     * screens.
     */
    public void addCommandTo(BaseItem item, Command command) {
        item.addCommand(command, Layouts.commandLayout);
    }

    public void addCommandTo(CommandHolder item, Command command) {
        item.addCommand(command, Layouts.commandLayout);
    }

    /**
     * "1" fetches the whole campaign, "config.xml" runs the update check, and anything else is
     * fetched as a content file; the loader then runs on its own thread.
     */
    public void fetchContent(String userInfo, String url) {
        this.requestCancelled = false;
        CampaignLoader loader = CampaignLoader.getInstance();
        if (url.equalsIgnoreCase("1")) {
            this.showLoading(Commands.loadingCommand, "Refreshing content");
            loader.loadCampaign();
        } else if (url.equalsIgnoreCase("config.xml")) {
            this.showLoading(Commands.loadingCommand, "Checking for updates.");
            loader.loadFallback("config.xml");
        } else {
            this.showLoading(Commands.loadingCommand, "Fetching content");
            loader.loadFile(url);
        }

        (new Thread(loader)).start();
    }

    /**
     * Only flags the request; handleNetworkResult reads the flag when the loader reports.
     */
    public void markCancelled() {
        this.requestCancelled = true;
    }

    /**
     * Called when a loader thread finishes. A cancelled request has its data ignored; configCheck
     * marks the startup config check, which always ends startup.
     */
    public void handleNetworkResult(boolean downloaded, boolean denied, boolean fallback, boolean configCheck, boolean assetFailed) {
        // A download arriving after cancel is treated as not downloaded and falls to the failure
        // branches.
        if (downloaded && !this.requestCancelled) {
            // The config check either prompts for an update, refreshes content with records before
            // and after, or goes home.
            if (configCheck) {
                if (campaign.updateRequired) {
                    this.showUpdatePrompt("A latest update/version of the application is available on the server. Please download it to continue. \n\nNOTE: Please select \"NO\" when prompted \"Keep Existing data?\" after downloading the latest version.", true);
                } else if (campaign.refreshRequired) {
                    this.recordCampaignStart("REFR-B-" + campaign.xmlVersion);
                    this.refreshContent();
                    this.recordCampaignStart("REFR-A-" + campaign.xmlVersion);
                } else {
                    this.recordCampaignStart("CONFIG-Y");
                    this.showHome();
                }

                midlet.clearCache();
            } else {
                // A successful content fetch is saved. A full refresh also clears the image store;
                // the article and advert stores keep what the parse saved.
                Storage.clear("ROOT_FOLDER_DB");
                Storage.save(rootFolder, "ROOT_FOLDER_DB");
                if (!fallback) {
                    Storage.clear("CAMPAIGN_DB");
                    Storage.save(campaign, "CAMPAIGN_DB");
                    Storage.clear("IMAGES_DB");
                    ImageCache.removeImage("logo");
                    if (campaign.splashImage.length() > 0) {
                        ImageCache.removeImage(campaign.splashImage);
                    }

                    this.showHome();
                } else {
                    // A file fetch reopens the selection with forced true, so still-expired
                    // content ends in an alert rather than another fetch.
                    this.openCurrent(true);
                }
            }
        } else if (configCheck) {
            if (denied) {
                this.recordCampaignStart("CONFIG-N1");
                this.showAlert("You selected NO to allow Internet access. Some features of this app depend on Mobile Internet access so to get the best use of Skyline, restart the application and select YES when prompted again. If the problem persists go to Options>>Help>>Issues>>Issue No.6", AlertType.INFO, "Alert", this.showHome());
            } else if (this.requestCancelled) {
                this.recordCampaignStart("CONFIG-N2");
                this.showHome();
            } else {
                this.recordCampaignStart("CONFIG-N3");
                this.showAlert("There seems to be a problem with your mobile Internet access or the request could not be completed. Some features of this application requires the Internet connection to be enabled. Please verify the same.", AlertType.INFO, "Alert", this.showHome());
            }

            midlet.clearCache();
        } else if (this.requestCancelled) {
            this.showAlert("Request could not be completed as it was cancelled.", AlertType.INFO, "Alert", this.listScreen);
        } else if (denied) {
            this.showAlert("Network permission was denied. You need to select YES when prompted for INTERNET access. Some features depend on Internet access so you will have to restart the application and select YES when prompted again.", AlertType.INFO, "Alert", this.showHome());
        } else if (assetFailed) {
            this.showAlert("Content not found. Please try again later", AlertType.INFO, "Alert", this.listScreen);
        }

    }

    /**
     * The placeholders are replaced in order; position holds the "lat,lon" string used for both the
     * centre and the marker.
     */
    public void showMap(PendingAction action) {
        // Template for the static map request; the tokens in it are swapped for the action's
        // position, zoom and the screen size.
        String baseUrl = "http://maps.google.com/staticmap?center=LATITUDE,LONGITUDE&zoom=ZOOMLEVEL&size=WIDTHxHEIGHT&maptype=mobile&markers=MARKER_LAT,MARKER_LON,midblueb&key=YOUR_MAPS_API_KEY&sensor=false&format=png8";
        this.showLoading(Commands.loadingCommand, "Loading Map");
        baseUrl = this.replaceToken(baseUrl, action.position, "LATITUDE,LONGITUDE");
        baseUrl = this.replaceToken(baseUrl, action.zoom + "", "ZOOMLEVEL");
        // The screen size fills the size token, e.g. 240 by 320 gives "240x320".
        baseUrl = this.replaceToken(baseUrl, Commands.screenWidth + "x" + Commands.screenHeight, "WIDTHxHEIGHT");
        baseUrl = this.replaceToken(baseUrl, action.position, "MARKER_LAT,MARKER_LON");
        this.showLoading(Commands.loadingCommand, "Loading Map");
        // The map URL is opened by the Dispatcher while the loading form is shown.
        Dispatcher.getInstance().open(baseUrl);
    }

    // replaces the first occurrence of token in src with target
    public String replaceToken(String src, String target, String token) {
        // Example: src "a(version)b", target "v1", token "(version)" gives "av1b".
        StringBuffer buf = new StringBuffer(src);
        int index = src.indexOf(token);
        buf.delete(index, index + token.length());
        buf.insert(index, target);
        return buf.toString();
    }

    /**
     * Shows the image on its own screen with a back command.
     */
    public void showImage(Image image) {
        this.showImageScreen(image);
    }

    /**
     * Opens the advert link stored under the current folder's image id; a folder without one, or
     * with no stored link, does nothing.
     */
    public void runStoredAction() {
        if (this.currentContent.imageId.length() > 0) {
            AdLink ad = (AdLink)ads.get(this.currentContent.imageId);
            if (ad != null) {
                ad.open();
            }
        }

    }

    /**
     * Redraws only when the update names the folder on screen, keeping focus where it was unless
     * the rebuild left the advert focused.
     */
    public void onContentUpdated(Message message) {
        if (this.currentContent.id.compareTo(message.folderId) == 0) {
            if (this.currentContent.viewMode.compareTo("GRID") == 0) {
                if (this.listScreen != null) {
                    // Focus is read from the old screen before the rebuild replaces listScreen.
                    this.savedIndex = this.listScreen.getFocusedIndex();
                }

                this.showGridContent(this.currentContent);
                if (!this.listScreen.adFocused) {
                    this.listScreen.setPageIndex(this.savedIndex, true);
                }
            } else if (this.currentContent.viewMode.compareTo("LIST") == 0) {
                if (this.listScreen != null) {
                    this.savedIndex = this.listScreen.getFocusedIndex();
                }

                this.showListContent(this.currentContent);
                if (!this.listScreen.adFocused) {
                    this.listScreen.setPageIndex(this.savedIndex, true);
                }
            }
        }

    }

    /**
     * Clears every content store; STATS_DB is left to clearStats.
     */
    public void clearAllDatabases() {
        Storage.clear("CAMPAIGN_DB");
        Storage.clear("ROOT_FOLDER_DB");
        Storage.clear("ARTICLE_DB");
        Storage.clear("AD_DB");
        Storage.clear("IMAGES_DB");
    }
}
