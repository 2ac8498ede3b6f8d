package com.caldetra.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The "Please wait..." spinner shown while a server call runs. It cannot be cancelled by the
 * user; the caller closes it when the call ends.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Closes the dialog if it is showing, unless its activity is already finishing or destroyed
     * (the window is going away with it then). The context may be null, e.g. a fragment's
     * context after it was detached; the dialog's own activity is checked in that case.
     */
    public void dismissDialog(Context context) {
        if (!isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            activity = findActivity(getContext());
        }
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
