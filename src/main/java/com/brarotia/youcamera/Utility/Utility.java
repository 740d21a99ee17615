package com.brarotia.youcamera.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared app state: the stored terms acceptance, and the image type that MainScreen hands to
 * PIPEditor (1 camera, 2 gallery).
 */
public class Utility {

    private static final String PREFS = "youcamera";
    private static final String KEY_TERMS = "terms_id";

    public static int int_image_type = 0;

    /** Returns the stored acceptance, or null when the terms were never accepted. */
    public static String getTermID(Context context) {
        return prefs(context).getString(KEY_TERMS, null);
    }

    public static void setTermsId(Context context, String terms_id) {
        prefs(context).edit().putString(KEY_TERMS, terms_id).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
