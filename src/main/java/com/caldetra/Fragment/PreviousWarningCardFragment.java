package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The list of warning or appreciation cards that FragmentHolderActivity hosts under TAG. Adds no
 * view of its own.
 */
public class PreviousWarningCardFragment extends BaseFragment {

    public static final String TAG = "PreviousWarningCardFragment";
}
