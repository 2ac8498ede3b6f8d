package com.caldetra.ui;

/**
 * Adding a test for a class and subject; PerformanceTabActivity opens it for result 101. Shows the
 * plain screen only.
 */
public class AddTestActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "Add Test";
    }
}
