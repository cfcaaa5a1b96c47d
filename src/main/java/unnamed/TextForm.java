package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;

/**
 * A form of text, a busy indicator, check boxes and a button. It has no select command: FIRE on
 * the button performs the form's first command, FIRE on a check box toggles it.
 */
public class TextForm extends Form {
    private BaseItem button;

    public TextForm(String title, Style style) {
        super(title, Choice.IMPLICIT, style);
        // Without the select command, FIRE reaches fire() for the button and check boxes.
        removeCommand(selectCommand);
    }

    public void addText(String text, Style style) {
        append(new LabelItem2(text, style));
    }

    public void addInput(InputField field) {
        append(field);
    }

    public void addButton(String text, Style style) {
        button = new LabelItem2(text, style);
        append(button);
    }

    /** Adds the group's label and its check boxes. */
    public void addGroup(CheckboxGroup group) {
        // An empty or null label adds no line.
        if (group.label != null && group.label.length() > 0)
            append(new LabelItem2(group.label, group.style));
        for (int i = 0; i < group.items.length; i++)
            if (group.items[i] != null)
                append(group.items[i]);
    }

    protected void fire(BaseItem item) {
        // With no commands the button is handled like any other item.
        if (item == button && own.size() > 0)
            handleCommand((Command) own.elementAt(0));
        else
            super.fire(item);
    }
}
