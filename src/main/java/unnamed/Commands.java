package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The app's commands, and the screen size taken from the first canvas.
 */
public class Commands {
    public static int screenWidth, screenHeight;

    public static final Command exitCommand = new Command("Exit", Command.EXIT, 9);
    public static final Command refreshCommand = new Command("Refresh", Command.SCREEN, 1);
    public static final Command updateCommand = new Command("Update", Command.SCREEN, 5);
    public static final Command homeCommand = new Command("Home", Command.SCREEN, 2);
    public static final Command restartCommand = new Command("Accept", Command.OK, 1);
    public static final Command helpCommand = new Command("Help", Command.HELP, 6);
    public static final Command aboutCommand = new Command("About", Command.SCREEN, 7);
    public static final Command settingsCommand = new Command("Settings", Command.SCREEN, 8);
    public static final Command backCommand = new Command("Back", Command.BACK, 1);
    public static final Command topCommand = new Command("Top", Command.SCREEN, 2);
    public static final Command searchCommand = new Command("Search", Command.OK, 1);
    public static final Command submitCommand = new Command("Send", Command.OK, 1);
    public static final Command loadingCommand = new Command("Cancel", Command.CANCEL, 1);
    public static final Command adLinkCommand = new Command("Advert", Command.SCREEN, 4);
    public static final Command itemCommand = new Command("Open", Command.ITEM, 1);
    public static final Command callCommand = new Command("Call", Command.ITEM, 1);
    public static final Command mapCommand = new Command("Map", Command.ITEM, 2);
    public static final Command updateContentCommand = new Command("Update content", Command.SCREEN, 3);
    public static final Command viewToggleCommand = new Command("View", Command.SCREEN, 2);
    public static final Command checkCommand = new Command("Check", Command.SCREEN, 2);
    public static final Command hintCommand = new Command("Hint", Command.SCREEN, 1);
    public static final Command openCommand = new Command("Open", Command.ITEM, 1);
    public static final Command showCommand = new Command("Show", Command.ITEM, 1);
}
