package com.caldetra.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.caldetra.R;

/**
 * Lets the user sort the student list by roll number (sort mode 1, reported as "RollNo") or by
 * name (sort mode 2, reported as "Name"). The current order is checked; picking another reports
 * it and closes the dialog. A dialog the system re-creates has lost its listener and closes
 * itself.
 */
public class SortStudentDialog extends DialogFragment {

    private int sortMode;
    private OnSortSelectedListener listener;

    public SortStudentDialog() {
    }

    public SortStudentDialog(int sortMode, OnSortSelectedListener listener) {
        this.sortMode = sortMode;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (listener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (listener == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_sort_student, container, false);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroupSort);
        if (sortMode == 1) {
            radioGroup.check(R.id.radioRollNo);
        } else if (sortMode == 2) {
            radioGroup.check(R.id.radioName);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioRollNo) {
                listener.onSortSelected("RollNo");
            } else if (checkedId == R.id.radioName) {
                listener.onSortSelected("Name");
            } else {
                return;
            }
            dismiss();
        });
        return view;
    }

    /**
     * Receives the order picked: "RollNo" or "Name".
     */
    public interface OnSortSelectedListener {
        void onSortSelected(String sortBy);
    }
}
