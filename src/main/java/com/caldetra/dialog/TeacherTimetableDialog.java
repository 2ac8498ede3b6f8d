package com.caldetra.dialog;

import android.content.Context;

import com.caldetra.model.MenuOption;
import com.caldetra.ui.widget.OptionSheetDialog;

import java.util.ArrayList;

/**
 * The options of one period of a teacher's timetable (see TeacherTimetableEntry.getMenuOptions).
 * Picking one reports its option number.
 */
public class TeacherTimetableDialog extends OptionSheetDialog {

    private OnOptionSelectedListener listener;

    public TeacherTimetableDialog() {
    }

    public TeacherTimetableDialog(Context context, ArrayList<MenuOption> options, OnOptionSelectedListener listener) {
        super(context, options);
        this.listener = listener;
    }

    @Override
    protected String getTitle() {
        return "Choose an option";
    }

    @Override
    protected void onOptionClick(MenuOption option) {
        if (listener != null) {
            listener.onOptionSelected(option.getId());
        }
    }

    /**
     * Receives the number of the option picked.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }
}
