package com.caldetra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.caldetra.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers and the intent extra keys shared between screens.
 */
public class AppUtils {

    /**
     * Which screen opened the next one; the rest of the app uses the same literal key.
     */
    public static final String ACTIVITY_FROM = "extra_activity_from";
    /**
     * The CALL_FROM / activity-from value of screens opened from the notification list.
     */
    public static final String NOTIFICATION_CALL_FROM = "Notification";

    public static final String NOTICE_TYPE = "CaldeTra.intent.extra.NOTICE_TYPE";
    public static final String NOTICE_ID = "CaldeTra.intent.extra.NOTICE_ID";
    public static final String CLASS_ID = "CaldeTra.intent.extra.CLASS_ID";
    public static final String STUDENT_ID = "CaldeTra.intent.extra.STUDENT_ID";

    public static final String TITLE = "CaldeTra.intent.extra.TITLE";
    public static final String EXTRA_POSITION = "CaldeTra.intent.extra.POSITION";
    public static final String SOLUTION_FILE = "CaldeTra.intent.extra.SOLUTION_FILE";
    public static final String EXTRA_ATTACHMENTS = "CaldeTra.intent.extra.ATTACHMENTS";

    public static final String COMMENT_IMG = "CaldeTra.intent.extra.COMMENT_IMG";
    public static final String EXTRA_FIRST_DETAIL = "CaldeTra.intent.extra.FIRST_DETAIL";
    public static final String EXTRA_SECOND_DETAIL = "CaldeTra.intent.extra.SECOND_DETAIL";
    public static final String EXTRA_WORK_INFO = "CaldeTra.intent.extra.WORK_INFO";
    public static final String EXTRA_TEACHER_NAME = "CaldeTra.intent.extra.TEACHER_NAME";
    public static final String EXTRA_REFRESH = "CaldeTra.intent.extra.REFRESH";
    /**
     * Raw JSON array text of a results list, passed to the performance screens.
     */
    public static final String EXTRA_RESULTS = "CaldeTra.intent.extra.RESULTS";
    public static final String IMAGE_URL = "CaldeTra.intent.extra.IMAGE_URL";
    public static final String INTENT_EXTRA_IS_ADMIN_LOGIN = "CaldeTra.intent.extra.IS_ADMIN_LOGIN";
    public static final String KEY_FILE = "CaldeTra.intent.extra.FILE";
    public static final String KEY_FILE_NAME = "CaldeTra.intent.extra.FILE_NAME";
    public static final String KEY_ID = "CaldeTra.intent.extra.ITEM_ID";
    public static final String KEY_NOTICE_ALLOWED = "CaldeTra.intent.extra.NOTICE_ALLOWED";
    public static final String PDF_PATH = "CaldeTra.intent.extra.PDF_PATH";
    public static final String RECIPIENTS = "CaldeTra.intent.extra.RECIPIENTS";
    /**
     * YouTube video id of a work or notice.
     */
    public static final String enable_youtube = "CaldeTra.intent.extra.enable_youtube";
    /**
     * Study link (URL) of a work or notice.
     */
    public static final String enable_study_link = "CaldeTra.intent.extra.enable_study_link";

    private AppUtils() {
    }

    /**
     * The Authorization header value: "Bearer " and the stored token.
     */
    public static String getAuthToken(Context context) {
        return "Bearer " + PrefUtils.getToken(context);
    }

    /**
     * A drawable resource, vectors included; null for a null context.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        if (context == null) {
            return null;
        }
        return AppCompatResources.getDrawable(context, resId);
    }

    public static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * A screen title as shown in the action bar: trimmed, each word starting with a capital,
     * e.g. "time table" gives "Time Table". Null gives "".
     */
    public static String localizeTitle(String title) {
        if (title == null) {
            return "";
        }
        String[] words = title.trim().split("\\s+");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(word.substring(0, 1).toUpperCase(Locale.ENGLISH)).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * Dials the first number of a contact text such as ": 9876543210,9123456789" (colons are
     * dropped, only the part before the first comma is called). The caller must hold CALL_PHONE.
     */
    public static void callNumber(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        String number = phone.replace(":", "").trim();
        if (number.contains(",")) {
            number = number.split(",")[0].trim();
        }
        if (number.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the icon at the start of the text field (e.g. a search glass).
     */
    public static void setEditTextDrawable(EditText editText, @DrawableRes int resId, Context context) {
        if (editText == null || context == null) {
            return;
        }
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(context, resId), null, null, null);
        // 8dp between the icon and the text.
        editText.setCompoundDrawablePadding(Math.round(8 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * True when the day lies within the school session stored at sign-in, both ends included. A
     * missing (or unreadable) start or end leaves that side open, so with no session stored every
     * date is allowed. A null date is outside.
     */
    public static boolean isInSession(Date date, Context context) {
        if (date == null) {
            return false;
        }
        Date start = DateUtils.parseDate("MM/dd/yyyy", PrefUtils.getSessionStartDate(context));
        Date end = DateUtils.parseDate("MM/dd/yyyy", PrefUtils.getSessionEndDate(context));
        // Compare whole days only, so any time of day on the last day still counts.
        Date day = DateUtils.parseDate("MM/dd/yyyy", DateUtils.formatDate("MM/dd/yyyy", date));
        if (start != null && day.before(start)) {
            return false;
        }
        return end == null || !day.after(end);
    }

    /**
     * Gives the date picker the app's primary colour.
     */
    public static void applyDatePickerTheme(Context context, DatePickerDialog dialog) {
        if (context == null || dialog == null) {
            return;
        }
        dialog.setAccentColor(ContextCompat.getColor(context, R.color.theme_primary));
    }
}
