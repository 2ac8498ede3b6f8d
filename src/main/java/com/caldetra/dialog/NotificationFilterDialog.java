/*
 * Shows a radio group of three notification filters and checks the one matching the status it was
 * built with. When a different button is checked, it maps the button id back to a status, passes
 * it to the listener and dismisses. The listener and the starting status live only in fields the
 * constructor sets. A re-created instance, built through the no-argument constructor, therefore
 * has neither: onCreate dismisses it and onCreateView returns no view.
 */
package com.caldetra.dialog;

import android.content.Context;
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
 * Lets the user pick which notifications to show: unread (0), read (1) or all (-1). The current
 * choice is checked; picking another reports its status and closes the dialog. A dialog the
 * system re-creates has lost its listener and closes itself.
 */
public class NotificationFilterDialog extends DialogFragment {

    /**
     * These three values are both the statuses accepted from the caller and the ones sent back to
     * the listener.
     */
    private static final int STATUS_UNREAD = 0;
    private static final int STATUS_READ = 1;
    private static final int STATUS_ALL = -1;

    private int statusId;
    private OnFilterSelectedListener listener;

    public NotificationFilterDialog() {
    }

    public NotificationFilterDialog(Context context, int statusId, OnFilterSelectedListener listener) {
        this.statusId = statusId;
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
        View view = inflater.inflate(R.layout.dialog_notification_filter, container, false);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroupFilter);
        // A status other than 0, 1 or -1 checks no button, so the dialog opens with nothing
        // selected and any pick then reports.
        switch (statusId) {
            case STATUS_UNREAD:
                radioGroup.check(R.id.radioUnread);
                break;
            case STATUS_READ:
                radioGroup.check(R.id.radioRead);
                break;
            case STATUS_ALL:
                radioGroup.check(R.id.radioAll);
                break;
        }
        // The listener is attached after the initial check, so checking the current choice above
        // does not fire it; it fires only when a different button becomes checked. An id that
        // matches no known button, such as -1 from a cleared group, returns without reporting or
        // closing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int status;
            if (checkedId == R.id.radioUnread) {
                status = STATUS_UNREAD;
            } else if (checkedId == R.id.radioRead) {
                status = STATUS_READ;
            } else if (checkedId == R.id.radioAll) {
                status = STATUS_ALL;
            } else {
                return;
            }
            listener.onFilterSelected(status);
            dismiss();
        });
        return view;
    }

    /**
     * Receives the status picked: 0 unread, 1 read, -1 all.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int status);
    }
}
