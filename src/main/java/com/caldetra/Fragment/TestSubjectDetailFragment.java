package com.caldetra.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.caldetra.R;
import com.caldetra.utils.AppUtils;

import core.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list tab of PerformanceTabActivity: one row per element of the JSON array text that the
 * activity passes under AppUtils.EXTRA_RESULTS. A student's tests (ListOfAllTest) are read from
 * "TestName", "TestDate", "MarksObtained" and "MaxMarks"; the class results of the "TestAdmin" and
 * "teacherPerformance" paths (ClassResults) from "StudentName", "MarksObtained" and "MaxMarks".
 * A missing or null field shows as empty text; text that is not a JSON array shows "No record
 * found".
 */
public class TestSubjectDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_results, container, false);
        RecyclerView resultList = view.findViewById(R.id.test_results_list);
        TextView emptyView = view.findViewById(R.id.test_results_empty);

        Bundle args = getArguments();
        List<JsonObject> results = parseResults(args != null ? args.getString(AppUtils.EXTRA_RESULTS) : null);

        if (results.isEmpty()) {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            resultList.setLayoutManager(new LinearLayoutManager(getContext()));
            resultList.setAdapter(new ResultAdapter(results, isClassResults(args)));
        }
        return view;
    }

    /**
     * True on the paths where PerformanceTabActivity loads ClassResults (one element per student),
     * tested the same way as the activity tests "extra_activity_from".
     */
    static boolean isClassResults(Bundle args) {
        String activityFrom = args != null ? args.getString("extra_activity_from") : null;
        return "TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom);
    }

    /**
     * The objects of the JSON array text, in order. Null, empty or non-array text gives an empty
     * list; elements that are not objects are skipped.
     */
    static List<JsonObject> parseResults(String text) {
        List<JsonObject> results = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return results;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonArray()) {
                for (JsonElement item : element.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        results.add(item.getAsJsonObject());
                    }
                }
            }
        } catch (JsonParseException e) {
            // Text that is not JSON gives no rows, like an empty array.
            results.clear();
        }
        return results;
    }

    /**
     * The field as text: a string as it is, a number as sent (e.g. "18" or "18.5"), "" when the
     * field is missing or null.
     */
    static String field(JsonObject result, String key) {
        JsonElement value = result.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * "MarksObtained / MaxMarks", e.g. "18 / 25"; only the obtained marks when MaxMarks is empty.
     */
    static String marks(JsonObject result) {
        String obtained = field(result, "MarksObtained");
        String max = field(result, "MaxMarks");
        return max.isEmpty() ? obtained : obtained + " / " + max;
    }

    /**
     * Rows of item_test_result: the test (or student) name, the test date (hidden for class
     * results and when empty) and the marks.
     */
    private static class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultHolder> {

        private final List<JsonObject> results;
        private final boolean classResults;

        ResultAdapter(List<JsonObject> results, boolean classResults) {
            this.results = results;
            this.classResults = classResults;
        }

        @NonNull
        @Override
        public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result, parent, false);
            return new ResultHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
            JsonObject result = results.get(position);
            String date = classResults ? "" : field(result, "TestDate");

            holder.txtName.setText(field(result, classResults ? "StudentName" : "TestName"));
            holder.txtDate.setText(date);
            holder.txtDate.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
            holder.txtMarks.setText("Marks: " + marks(result));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        static class ResultHolder extends RecyclerView.ViewHolder {
            final TextView txtName;
            final TextView txtDate;
            final TextView txtMarks;

            ResultHolder(View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.item_test_name);
                txtDate = itemView.findViewById(R.id.item_test_date);
                txtMarks = itemView.findViewById(R.id.item_test_marks);
            }
        }
    }
}
