package com.caldetra.Fragment;

import core.ui.base.BaseFragment;

/**
 * The admin note page that FragmentHolderActivity hosts under the tag "AdminNoteFragment". Adds no
 * view of its own.
 */
public class AdminContactFragment extends BaseFragment {
}
