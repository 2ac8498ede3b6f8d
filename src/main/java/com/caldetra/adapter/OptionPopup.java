package com.caldetra.adapter;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/**
 * The option menu a row's dot button opens. Each item's id is the option number the screen
 * switches on, and picking one reports that number.
 */
final class OptionPopup {

    /**
     * Receives the number of the picked option.
     */
    interface OnOptionPicked {
        void onOptionPicked(int option);
    }

    private OptionPopup() {
    }

    /**
     * Shows the menu under the anchor; options[i] is labelled titles[i].
     */
    static PopupMenu show(View anchor, int[] options, String[] titles, final OnOptionPicked callback) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < options.length; i++) {
            popupMenu.getMenu().add(Menu.NONE, options[i], i, titles[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            callback.onOptionPicked(item.getItemId());
            return true;
        });
        popupMenu.show();
        return popupMenu;
    }
}
