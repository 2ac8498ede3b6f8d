package core.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The one fragment base of the app. It binds the ButterKnife views of the subclass and releases
 * them with the view.
 */
public class BaseFragment extends Fragment implements BackPressHandler {

    private Unbinder mUnbinder;

    /**
     * Binds the subclass's @BindView fields and @OnClick methods to the given fragment view.
     */
    protected void bindViews(View view) {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mUnbinder = ButterKnife.bind(this, view);
    }

    /**
     * A subclass that did not bind in onCreateView is bound here, once its view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mUnbinder == null) {
            bindViews(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The base consumes no Back press.
     */
    @Override
    public boolean handleBackPress() {
        return false;
    }
}
