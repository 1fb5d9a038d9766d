/*
 * Wraps the app's default SharedPreferences as a string key-value store: saveToPrefs writes one
 * value and commits it, and getFromPrefs reads one back, falling back to a default the caller
 * supplies. The constants are the key names callers pass in, covering login profile details and
 * the currently selected user. Both methods fetch the default preferences again on each call, so
 * they share state only through that stored file.
 */
package com.elreno.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    /**
     * A key string must stay the same once data is saved under it, because a renamed key reads
     * back as missing and getFromPrefs returns the caller's default.
     */
    public static final String PREFS_LOGIN_USERNAME_KEY            = "__USERNAME__";
    public static final String PREFS_LOGIN_USERID_KEY              = "__USERID__";
    public static final String PREFS_LOGIN_PIC_KEY                 = "__PIC__";
    public static final String PREFS_LOGIN_EMAIL_KEY               = "__EMAIL__";
    public static final String PREFS_LOGIN_FACEBOOK_ID_KEY         = "__ID__";
    public static final String PREFS_LOGIN_FirstTimeCheck          = "__FirstTimeCheck__";
    public static final String PREFS_LOGIN_USERFIRSTNAME_KEY       = "__USERFIRSTNAME__";
    public static final String PREFS_LOGIN_USERLASTNAME_KEY        = "__USERLASTNAME__";
    public static final String PREFS_LOGIN_AGE_KEY                 = "__AGE__";
    public static final String PREFS_LOGIN_GENDER_KEY              = "__GENDER__";
    public static final String PREFS_LOGIN_RATING_TOKEN_KEY        = "__RATING__";
    public static final String PREFS_LOGIN_ABOUT_USER_KEY          = "__ABOUT__";
    public static final String PREFS_LOGIN_FACEBOOK_USERNAME_KEY   = "__FBUSER__";
    public static final String PREFS_LOGIN_USER_GEO_LOCATION_KEY   = "__GEO_LOCATION__";
    public static final String PREFS_LOGIN_LATLONG_KEY             = "__LATLONG__";
    public static final String PREFS_LOGIN_FB_TOKEN_KEY            = "__FBTOKEN__";
    public static final String PREFS_LOGIN_BIRTHDAY_KEY            = "__BIRTHDAY__";
    public static final String PREFS_CURRENT_USERNAME_KEY          = "__CURRENT_USERNAME_";
    public static final String PREFS_CURRENT_USERIMAGE_KEY         = "__CURRENT_USERIMAGE_";
    public static final String PREFS_CURRENT_USERID_KEY            = "__CURRENT_USERID_";
    public static final String PREFS_CURRENT_FIRST_USERNAME_KEY    = "__CURRENT_FIRST_USERNAME_";
    
    //Save a key value pair
    public static void saveToPrefs( Context ctx, String key, String value ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( ctx );
        SharedPreferences.Editor prefsPrivateEditor = sharedPrefs.edit();
        prefsPrivateEditor.putString( key, value );
        // commit blocks until the change is written to disk, unlike apply, so a value saved here
        // can be read right after this call returns.
        prefsPrivateEditor.commit();
    }
    
    //Get a key value pair else return default value provided
    public static String getFromPrefs( Context ctx, String key, String valueIfKeyNotPresent ) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences( ctx );
        String toReturn = valueIfKeyNotPresent;
        try {
            // getString throws ClassCastException when the key holds a non-string value; the catch
            // then keeps toReturn at the default, so for example an int stored under __AGE__ comes
            // back as valueIfKeyNotPresent.
            toReturn = sharedPrefs.getString( key, valueIfKeyNotPresent );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return toReturn;
    }
    
}
