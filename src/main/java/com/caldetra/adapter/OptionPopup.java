package com.caldetra.adapter;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The option menu a row's dot button opens. Each item's id is the option number the screen
 * switches on, and picking one reports that number.
 */
final class OptionPopup {

    /**
     * Receives a tap on a row: the tapped view, the row position, and the picked option number
     * for the dot button or else the row position.
     */
    interface OnRowAction {
        void onRowAction(View view, int position, int value);
    }

    private OptionPopup() {
    }

    /**
     * The click listener of a row's views: the dot button (dotId) opens the menu of options,
     * titles[i] labelling options[i]; any other view reports the row position.
     */
    static View.OnClickListener rowClick(final RecyclerView.ViewHolder holder, final int dotId, final int[] options,
                                         final String[] titles, final OnRowAction action) {
        return v -> {
            final int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == dotId) {
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                for (int i = 0; i < options.length; i++) {
                    popupMenu.getMenu().add(Menu.NONE, options[i], i, titles[i]);
                }
                popupMenu.setOnMenuItemClickListener(item -> {
                    action.onRowAction(v, position, item.getItemId());
                    return true;
                });
                popupMenu.show();
            } else {
                action.onRowAction(v, position, position);
            }
        };
    }
}
