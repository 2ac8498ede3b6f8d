package com.caldetra.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldetra.utils.AppUtils;

import core.ui.base.BaseFragment;

/**
 * The new-notice page, hosted by NoticeTabActivity and by FragmentHolderActivity under TAG. Adds
 * no view of its own. PreviousNoticeFragment opens it (through FragmentHolderActivity) for result
 * 101 and reloads its notices when the result carries AppUtils.EXTRA_REFRESH, so the host's
 * result is set to carry it.
 */
public class NewNoticeFragment extends BaseFragment {

    public static final String TAG = "NewNoticeFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().setResult(Activity.RESULT_OK,
                new Intent().putExtra(AppUtils.EXTRA_REFRESH, true));
    }
}
