package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The teacher leave summary that FragmentHolderActivity hosts under the tag
 * "TeacherLeaveFragment". Adds no view of its own.
 */
public class TeacherLeaveSummaryFragment extends BaseFragment {
}
