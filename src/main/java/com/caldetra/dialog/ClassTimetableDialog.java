/*
 * Builds the period options for a class timetable and hands the list to the option sheet base
 * through the constructor. When an option is clicked, it turns that option back into its number
 * and passes it to the listener. The list is built before the superclass constructor runs, so
 * building it cannot use instance state. The listener is stored afterwards and read only when an
 * option is clicked.
 */
package com.caldetra.dialog;

import android.content.Context;

import com.caldetra.R;
import com.caldetra.model.MenuOption;
import com.caldetra.ui.widget.OptionSheetDialog;

import java.util.ArrayList;

/**
 * The options of one period of a class timetable. Picking one reports its number: 1 syllabus,
 * 2 work, 3 notice, 4 gallery, 5 diary, 6 attendance, 7 warning card, 8 achievement card,
 * 9 leave applications (offered to the class teacher only), 10 performance.
 */
public class ClassTimetableDialog extends OptionSheetDialog {

    private OnOptionClickListener listener;

    /**
     * The no-argument constructor leaves the listener null, so clicks on such an instance report
     * nothing.
     */
    public ClassTimetableDialog() {
    }

    public ClassTimetableDialog(Context context, boolean isClassTeacher, OnOptionClickListener listener) {
        super(context, buildOptions(isClassTeacher));
        this.listener = listener;
    }

    /**
     * This is static because it runs as an argument of the super call, before any field is set.
     * Ids are fixed numbers, not list positions. For a teacher who is not the class teacher,
     * option 9 is skipped and the list holds nine entries, yet Performance, at index 8, still
     * reports 10.
     */
    private static ArrayList<MenuOption> buildOptions(boolean isClassTeacher) {
        ArrayList<MenuOption> options = new ArrayList<>();
        options.add(new MenuOption(1, R.drawable.syllabus, "Syllabus", "#bcbc51"));
        options.add(new MenuOption(2, R.drawable.homework, "Work", "#aa6eab"));
        options.add(new MenuOption(3, R.drawable.notice, "Notice", "#97afc3"));
        options.add(new MenuOption(4, R.drawable.gallery_info, "Gallery", "#48cfad"));
        options.add(new MenuOption(5, R.drawable.calender, "Diary", "#5d9cec"));
        options.add(new MenuOption(6, R.drawable.attendance, "Attendance", "#FA8072"));
        options.add(new MenuOption(7, R.drawable.ic_not_approved, "Warning Card", "#e9573f"));
        options.add(new MenuOption(8, R.drawable.ic_approved, "Achievement Card", "#8cc152"));
        if (isClassTeacher) {
            options.add(new MenuOption(9, R.drawable.date, "Leave Applications", "#967adc"));
        }
        options.add(new MenuOption(10, R.drawable.ic_test, "Performance", "#f6bb42"));
        return options;
    }

    @Override
    protected String getTitle() {
        return "Class options";
    }

    @Override
    protected void onOptionClick(MenuOption option) {
        if (listener != null) {
            listener.onOptionClick(option.getId());
        }
    }

    /**
     * Receives the number of the option picked.
     */
    public interface OnOptionClickListener {
        void onOptionClick(int option);
    }
}
