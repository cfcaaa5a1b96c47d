package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A folder's screen: its entries as a list or a grid, under an optional header picture, title
 * line and advert banner. The banner is not one of the items: UP from the top row focuses it
 * (adFocused), and FIRE on it hands on the advert command.
 */
public class MainScreen extends Form {
    public boolean adFocused;

    public MainScreen(String title, int type, Style style) {
        super(title, type, style);
    }

    public void addListItem(ListItem item) {
        append(item);
    }

    public void addImage(String label, Image image) {
        append(new ImageItem(label, image, 3, ""));
    }

    /** Sets the folder's advert banner. */
    public void addImageItem(ImageItem item) {
        // tops[2] holds the banner; it is drawn but is not one of the items.
        tops[2] = item;
        repaint();
    }

    /** Gives the command to the item added last. */
    public void addItemCommand(Command command) {
        if (size() > 0)
            get(size() - 1).addCommand(command, Layouts.commandLayout);
    }

    public void addLabel(LabelItem2 label) {
        append(label);
    }

    /** Adds a text item (null text shows as empty) with its picture, if any, above the text. */
    public void addLabeledImage(String text, Image image, Style style) {
        ImageItem2 item = new ImageItem2(text == null ? "" : text, image, style);
        item.setAlignment(Graphics.TOP);
        append(item);
    }

    /** Focuses the advert banner, if the screen has one. */
    public void focusAd(Advert folder) {
        // Only takes focus when a banner has been set.
        setAdFocus(tops[2] != null);
    }

    /** The index of the focused item among all appended items. */
    public int getFocusedIndex() {
        return getCurrentIndex();
    }

    /**
     * Adds the folder's advert banner as the grid does: the stored picture, else the loading
     * picture while it downloads; and the advert command.
     */
    public void openAd(Advert folder) {
        // An empty imageId means no banner and no advert command.
        if (folder.imageId.length() == 0)
            return;
        MainController controller = MainController.getInstance();
        Image image = ImageCache.getImage(folder.imageId);
        if (image != null) {
            // The campaign start is recorded only when the picture is already stored.
            controller.recordCampaignStart(folder.imageId);
        } else {
            // Shows the loading picture until the download completes.
            controller.downloadImage(folder.imageId, folder.id);
            image = ImageCache.getImage("AD_loading");
        }
        addImageItem(new ImageItem("", image, 0, folder.title));
        addCommand(Commands.adLinkCommand, Layouts.commandLayout);
    }

    /** Sets the number of grid columns. */
    public void setFocusLimit(int columns) {
        this.columns = columns;
        repaint();
    }

    public void showImage(Image image) {
        setHeaderImage(new ImageItem("", image, 3, ""));
    }

    /** Shows a title line above the items. */
    public void showMessage(String text) {
        // tops[1] holds the title line.
        tops[1] = new LabelItem2(text, Layouts.headerLayout);
        repaint();
    }

    public void setPageIndex(int index) {
        setPageIndex(index, false);
    }

    /**
     * Focuses the item at index (taking focus from the banner); with adjust, an index that cannot
     * take focus moves to the nearest one that can.
     */
    public void setPageIndex(int index, boolean adjust) {
        adFocused = false;
        // Without adjust the index is used as given.
        focus(adjust ? nearest(index) : index);
    }

    public void keyPressed(int key) {
        if (!adFocused) {
            super.keyPressed(key);
            return;
        }
        // While the banner has focus, FIRE follows the advert link and DOWN returns to the items;
        // other keys do nothing.
        int a = action(key);
        if (a == FIRE)
            handleCommand(Commands.adLinkCommand);
        else if (a == DOWN)
            setPageIndex(0, true);
    }

    protected BaseItem focusedItem() {
        // Commands and drawing follow the banner while it has focus.
        return adFocused ? tops[2] : super.focusedItem();
    }

    protected boolean edge(int dir) {
        // Only moving up past the top row leads to the banner, and only when there is one.
        if (dir > 0 || tops[2] == null)
            return false;
        // Returns true after the banner has taken focus.
        setAdFocus(true);
        return true;
    }

    private void setAdFocus(boolean on) {
        adFocused = on;
        reveal = true;
        // The command set must match the new focus.
        syncCommands();
        repaint();
    }
}
