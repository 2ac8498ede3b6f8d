package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The attendance report that FragmentHolderActivity hosts under the tag "AttendanceReport". Adds
 * no view of its own.
 */
public class AttendanceReportFragment extends BaseFragment {
}
