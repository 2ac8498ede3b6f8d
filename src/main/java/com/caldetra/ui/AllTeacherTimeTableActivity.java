package com.caldetra.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.caldetra.Fragment.AllTeacherTimeTableFragment;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

/**
 * Hosts AllTeacherTimeTableFragment below the toolbar. The intent extras become the fragment's
 * arguments (CLASS_ID as an int, USER_TYPE for the student timetable); the fragment sets the
 * action bar title and selectedClassId when another class is picked.
 */
public class AllTeacherTimeTableActivity extends PlainScreenActivity {

    /**
     * The class whose timetable is shown: taken from the CLASS_ID extra, then set by the fragment
     * on every class change.
     */
    public static int selectedClassId;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_all_teacher_timetable_host;
    }

    @Override
    protected String getScreenTitle() {
        return AppUtils.localizeTitle("Timetable");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            selectedClassId = extras.getInt("CaldeTra.intent.extra.CLASS_ID");

        // After a configuration change the manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = new AllTeacherTimeTableFragment();
            fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.timetable_container, fragment, AllTeacherTimeTableFragment.TAG)
                    .commit();
        }
    }
}
