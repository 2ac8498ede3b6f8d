package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The student leave summary that FragmentHolderActivity hosts under the tag
 * "StudentLeaveFragment". Adds no view of its own.
 */
public class StudentLeaveSummaryFragment extends BaseFragment {
}
