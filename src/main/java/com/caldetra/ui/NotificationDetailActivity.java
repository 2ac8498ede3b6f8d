/*
 * Forwards the user to another screen and then closes itself. It reads the notice type from the
 * launching intent and picks a destination for it. It copies the incoming ids into string extras
 * under the destination's keys, starts that screen and finishes. The type is matched without
 * regard to case: Notice and Work both lead to NotificationViewActivity, WCardParent to the
 * previous-warning-card fragment host, and an unknown type leaves no destination.
 */
package com.caldetra.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.caldetra.Fragment.PreviousWarningCardFragment;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import common.base.activity.BaseActivity;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.content_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        // The key must be present and its value non-null before the type string is compared.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppUtils.NOTICE_TYPE))
            if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE) != null) {
                {
                    Intent intent = null;
                    Bundle extras = new Bundle();
                    if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Notice"))
                        intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
                    else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Work"))
                        intent = new Intent(NotificationDetailActivity.this, NotificationViewActivity.class);
                    else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardApproval"))
                        intent = new Intent(NotificationDetailActivity.this, AdminWaningCardActivity.class);
                    else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("WCardParent"))
                    {
                        intent = new Intent(NotificationDetailActivity.this, FragmentHolderActivity.class);
                        intent.putExtra("CaldeTra.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                        intent.putExtra("CaldeTra.intent.extra.CALL_FROM", "Dashboard");
                    } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("ParentNoteComment")) {
                        intent = new Intent(NotificationDetailActivity.this, AdminNoteDetailActivity.class);
                    } else if (getIntent().getStringExtra(AppUtils.NOTICE_TYPE).equalsIgnoreCase("Outpass")) {
                        intent = new Intent(NotificationDetailActivity.this, OutpassActivity.class);
                    }

                    // Every destination gets the same extras. Incoming values that are absent are
                    // copied as null.
                    extras.putString("extra_activity_from", "Notification");
                    extras.putString("CaldeTra.intent.extra.ID", getIntent().getStringExtra(AppUtils.NOTICE_ID));
                    extras.putString("CaldeTra.intent.extra.NOTICE_TYPE", getIntent().getStringExtra(AppUtils.NOTICE_TYPE));
                    extras.putString("CaldeTra.intent.extra.CLASS_ID", getIntent().getStringExtra(AppUtils.CLASS_ID));

                    extras.putString(AppUtils.ACTIVITY_FROM, getIntent().getStringExtra(AppUtils.ACTIVITY_FROM));
                    extras.putString("CaldeTra.intent.extra.STUDENT_ID", getIntent().getStringExtra(AppUtils.STUDENT_ID));

                    // An unmatched type leaves intent null, so nothing starts and the activity
                    // only finishes.
                    if (intent != null)
                        startActivity(intent.putExtras(extras));


                }
            }
        // Runs whether or not a screen was started, including when the notice type extra is
        // absent, so this activity never stays on screen.
        finish();
    }
}
