package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The planner page that FragmentHolderActivity hosts under the tag "CreateDiaryFragment", with the
 * intent extras as arguments. Adds no view of its own.
 */
public class CreateDiaryFragment extends BaseFragment {
}
