/*
 * Builds a context menu for text fields with paste, copy and cut entries whose labels are looked
 * up through PlentyText.
 */
package com.calrilor.tool.helper;

import com.calrilor.tool.core.PlentyText;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;

public class InputHelper {

    /**
     * Returns a new menu on each call, so menus are never shared between fields.
     */
    public static JPopupMenu getDefaultTextFieldOptionsMenu() {
        // Vorgefertigtes Popupmenü mit den Zeug für die Textfelder
        JPopupMenu menu = new JPopupMenu();

        // DefaultEditorKit actions work on the text component they are invoked for; putting NAME
        // replaces the default label shown in the menu.
        Action paste = new DefaultEditorKit.PasteAction();
        paste.putValue(Action.NAME, PlentyText.getString("paste"));
        menu.add(paste);
        Action copy = new DefaultEditorKit.CopyAction();
        copy.putValue(Action.NAME, PlentyText.getString("copy"));
        menu.add(copy);
        Action cut = new DefaultEditorKit.CutAction();
        cut.putValue(Action.NAME, PlentyText.getString("cut"));
        menu.add(cut);

        return menu;
    }
}
