package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The coordinator's new-notice page that FragmentHolderActivity hosts under TAG. Adds no view of
 * its own.
 */
public class NewNoticeFragmentCoordinator extends BaseFragment {

    public static final String TAG = "NewNoticeFragmentCoordinator";
}
