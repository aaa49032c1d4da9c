/*
 * Collects public string constants for the app's shared preferences, including the preferences
 * name `PREFS_NAME` and the keys looked up under it. Both constructors are private, so other code
 * uses the constants statically.
 */
package rolex.android.rolex.utils;

import android.content.Context;

public class GetPrefs {

    public static final String PREF_NOTIFICATIONS = "notification";

    public static final String PREF_SWITCH = "switch";
    public static final String PREF_SWITCHCHECK = "switchcheck";
    public static final String PREFS_CHECK = "checkuser";
    public static final String PREFS_CARTCHECK = "cartcheck";
    public static final String PREFS_PRICECHECKBACKEND = "pricecheckbackend";
    public static final String PREFS_REGISTERUSER = "registeruser";
    public static final String PREF_RegisterFcm = "registerfcm";
    public static final String PREF_CHECKVALUE = "checkvalue";
    public static final String PREF_UPLOADED = "uploaded";

    /**
     * Callers pass this name when they open the preferences. The key constants below are looked up
     * within it.
     */
    public static final String PREFS_NAME = "Rolex";
    public static final String PREFS_UID = "user_id";
    public static final String PREFS_EMAIL = "email";
    public static final String PREFS_COMP_NAME = "comp_name";
    public static final String PREFS_MOBILE_NO = "mobile_no";
    public static final String PREFS_ADMIN_MOBILE_NO = "admin_mobile_no";
    public static final String PREFS_ADDRESS = "address";
    public static final String PREFS_AREA = "area";
    public static final String PREFS_CITY = "city";
    public static final String PREFS_PINCODE = "pincode";
    public static final String PREFS_PAGE = "page";
    public static final String PREFS_ADDPOSITION = "address_position";
    /**
     * Both fields are static, so any context stored here is shared by every instance and kept as
     * long as the class stays loaded.
     */
    private static Context mCtx;
    private static GetPrefs mInstance;

    private GetPrefs() {

    }

    /**
     * Assigning to the static `mCtx` means each new instance replaces the context stored by the
     * one before it.
     */
    private GetPrefs(Context context) {
        mCtx = context;
    }
}
