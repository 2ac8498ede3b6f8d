package com.caldetra.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import core.ui.base.BaseFragment;

import java.util.List;

/**
 * The chart tab of PerformanceTabActivity. The line chart is a stand-in view, so this tab shows
 * the same results as TestSubjectDetailFragment (same arguments, same JSON fields) as plain text,
 * one line per result, e.g. "Unit Test 1 (05/02/2024): 18 / 25 (72%)".
 */
public class CopyOfTestDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_summary, container, false);
        TextView summaryView = view.findViewById(R.id.test_summary_text);

        Bundle args = getArguments();
        List<JsonObject> results = TestSubjectDetailFragment.parseResults(
                args != null ? args.getString(AppUtils.EXTRA_RESULTS) : null);
        boolean classResults = TestSubjectDetailFragment.isClassResults(args);

        if (results.isEmpty()) {
            summaryView.setText("No record found");
            return view;
        }

        StringBuilder summary = new StringBuilder();
        for (JsonObject result : results) {
            if (summary.length() > 0) {
                summary.append('\n');
            }
            summary.append(summaryLine(result, classResults));
        }
        summaryView.setText(summary);
        return view;
    }

    /**
     * The name (with the test date for a student's tests), the marks, and the percentage when
     * both marks are numbers and MaxMarks is above zero.
     */
    static String summaryLine(JsonObject result, boolean classResults) {
        StringBuilder line = new StringBuilder();
        if (classResults) {
            line.append(TestSubjectDetailFragment.field(result, "StudentName"));
        } else {
            line.append(TestSubjectDetailFragment.field(result, "TestName"));
            String date = TestSubjectDetailFragment.field(result, "TestDate");
            if (!date.isEmpty()) {
                line.append(" (").append(date).append(')');
            }
        }
        line.append(": ").append(TestSubjectDetailFragment.marks(result));

        try {
            double obtained = Double.parseDouble(TestSubjectDetailFragment.field(result, "MarksObtained"));
            double max = Double.parseDouble(TestSubjectDetailFragment.field(result, "MaxMarks"));
            if (max > 0) {
                line.append(" (").append(Math.round(obtained * 100 / max)).append("%)");
            }
        } catch (NumberFormatException e) {
            // Marks that are not numbers (e.g. "AB" for absent) are shown without a percentage.
            return line.toString();
        }
        return line.toString();
    }
}
