package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The new-warning-card page that FragmentHolderActivity hosts under TAG. Adds no view of its own.
 */
public class NewWarningCardFragment extends BaseFragment {

    public static final String TAG = "NewWarningCardFragment";
}
