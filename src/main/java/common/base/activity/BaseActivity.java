package common.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.caldetra.R;

/**
 * The one activity base of the app. A subclass names its layout in getLayoutResource(); onCreate
 * sets it as the content view, so the subclass can bind its views right after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    /**
     * The layout set as content view in onCreate.
     */
    @LayoutRes
    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
    }

    /**
     * True when the layout holds the shared toolbar (id toolbar_actionbar).
     */
    protected boolean hasToolbar() {
        return getToolbar() != null;
    }

    /**
     * The layout's toolbar (id toolbar_actionbar), or null when the layout has none.
     */
    protected Toolbar getToolbar() {
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar_actionbar);
        }
        return mToolbar;
    }

    /**
     * Hides the soft keyboard if it is open for this window.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The toolbar's Up arrow acts as Back for screens that do not handle it themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
