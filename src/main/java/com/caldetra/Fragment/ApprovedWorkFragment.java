package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The approved-work page; CommentActivity and ViewDetailsActivity use its simple class name as a
 * value. Adds no view of its own.
 */
public class ApprovedWorkFragment extends BaseFragment {
}
