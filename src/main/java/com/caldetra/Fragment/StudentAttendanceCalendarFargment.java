package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * A student's attendance calendar that FragmentHolderActivity hosts under TAG. Adds no view of its
 * own.
 */
public class StudentAttendanceCalendarFargment extends BaseFragment {

    public static final String TAG = "StudentAttendanceCalendarFargment";
}
