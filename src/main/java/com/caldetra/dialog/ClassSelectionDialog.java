package com.caldetra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.caldetra.R;
import com.caldetra.model.ClassInfo;

import java.util.ArrayList;

/**
 * Lists classes to pick from, the current one checked. Picking a class reports its position,
 * then its id and name, and closes the dialog. A dialog the system re-creates has lost its
 * listener and closes itself.
 */
public class ClassSelectionDialog extends DialogFragment {

    private ArrayList<ClassInfo> classes;
    private int selectedClassId;
    private String from;
    private OnClassSelectListener listener;

    public ClassSelectionDialog() {
    }

    /**
     * from names the screen asking, e.g. "TimeTable"; it sets the heading.
     */
    public ClassSelectionDialog(Context context, ArrayList<ClassInfo> classes, int selectedClassId, String from,
                                OnClassSelectListener listener) {
        this.classes = classes;
        this.selectedClassId = selectedClassId;
        this.from = from;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (listener == null || classes == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (listener == null || classes == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_class_selection, container, false);
        ((TextView) view.findViewById(R.id.txtClassTitle))
                .setText("TimeTable".equalsIgnoreCase(from) ? "Show the time table of" : "Select a class");

        LinearLayout layoutClasses = view.findViewById(R.id.layoutClasses);
        for (int i = 0; i < classes.size(); i++) {
            final int position = i;
            final ClassInfo classInfo = classes.get(i);
            CheckedTextView row = (CheckedTextView) inflater.inflate(R.layout.item_class_option, layoutClasses, false);
            row.setText(classInfo.getClassName());
            row.setChecked(classInfo.getClassId() == selectedClassId);
            row.setOnClickListener(v -> {
                listener.onItemClick(position);
                listener.onClassSelected(classInfo.getClassId(), classInfo.getClassName());
                dismiss();
            });
            layoutClasses.addView(row);
        }
        return view;
    }

    /**
     * Receives the class picked: first its position in the list, then its id and name.
     */
    public interface OnClassSelectListener {
        void onItemClick(int position);

        void onClassSelected(int classId, String className);
    }
}
