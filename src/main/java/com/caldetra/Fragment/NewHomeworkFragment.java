package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The new-work page, hosted by HomeworkTabActivity and by FragmentHolderActivity under TAG. Adds
 * no view of its own.
 */
public class NewHomeworkFragment extends BaseFragment {

    public static final String TAG = "NewHomeworkFragment";
}
