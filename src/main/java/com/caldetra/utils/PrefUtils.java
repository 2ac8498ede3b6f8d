package com.caldetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the signed-in user's settings from the app's shared preferences. Every getter takes the
 * context it reads through; a missing value gives "" (or 0 / false), never null.
 */
public class PrefUtils {

    public static final String PREF_NAME = "caldetra_prefs";

    private PrefUtils() {
    }

    private static Object read(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getAll().get(key);
    }

    private static String readString(Context context, String key) {
        Object value = read(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    private static int readInt(Context context, String key) {
        Object value = read(context, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private static boolean readBoolean(Context context, String key) {
        Object value = read(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean(((String) value).trim());
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return false;
    }

    /**
     * 1, 2, 3, ... as stored at sign-in; 0 when none is stored.
     */
    public static int getUserType(Context context) {
        return readInt(context, "UserType");
    }

    /**
     * The school database name sent as "DbCon" with every call.
     */
    public static String getDbCon(Context context) {
        return readString(context, "DbCon");
    }

    public static String getUserId(Context context) {
        return readString(context, "UserId");
    }

    public static String getStudentId(Context context) {
        return readString(context, "StudentId");
    }

    public static String getTeacherId(Context context) {
        return readString(context, "TeacherId");
    }

    public static String getParentId(Context context) {
        return readString(context, "ParentId");
    }

    public static String getAccountId(Context context) {
        return readString(context, "AccountId");
    }

    public static String getEntity(Context context) {
        return readString(context, "Entity");
    }

    public static String getEntityId(Context context) {
        return readString(context, "EntityId");
    }

    public static String getSchoolEntityId(Context context) {
        return readString(context, "SchoolEntityId");
    }

    public static String getSchoolCode(Context context) {
        return readString(context, "SchoolCode");
    }

    public static String getSchoolId(Context context) {
        return readString(context, "SchoolId");
    }

    /**
     * The server address, always ending with "/" when one is stored ("" otherwise).
     */
    public static String getBaseUrl(Context context) {
        String url = readString(context, "BaseUrl").trim();
        if (!url.isEmpty() && !url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }

    /**
     * The bare session token; AppUtils.getAuthToken builds the header value from it.
     */
    public static String getToken(Context context) {
        return readString(context, "Token");
    }

    public static boolean isCoordinator(Context context) {
        return readBoolean(context, "IsCoordinator");
    }

    public static boolean isLeaveEnabled(Context context) {
        return readBoolean(context, "IsLeaveEnabled");
    }

    /**
     * First day of the school session, "MM/dd/yyyy", or "" when none is stored.
     */
    public static String getSessionStartDate(Context context) {
        return readString(context, "SessionStartDate");
    }

    /**
     * Last day of the school session, "MM/dd/yyyy", or "" when none is stored.
     */
    public static String getSessionEndDate(Context context) {
        return readString(context, "SessionEndDate");
    }
}
