/*
 * Holds the shared constants and preference helpers for the note widgets. Each widget's note text,
 * creation time and background index are kept in one private preferences file, under keys made of
 * a prefix plus the widget id: for widget 5 these are "Text_5", "Time_5" and "BgType_5". The save,
 * load and delete methods all open that file by PREF_NAME, so they read and write the same data.
 * The two formatting methods use DateUtils to turn a millisecond timestamp into a localised
 * numeric date and time string.
 */
package com.talletia.appwidget.note;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import java.util.ArrayList;

public class Utils {
    static final String AUTHORITY = "talletia.com.cn.provider.NotePad";
    static final Uri CONTENT_URI = Uri.parse("content://talletia.com.cn.provider.NotePad/notes");
    /**
     * Both drawable arrays list eight backgrounds in the same numbered order, so one background
     * index from 0 to 7 picks the matching bg and detail thumbnail images.
     */
    static final Integer[] EDIT_BG_DRAWABLE = {R.drawable.detail_bg1_thumbnail, R.drawable.detail_bg2_thumbnail, R.drawable.detail_bg3_thumbnail, R.drawable.detail_bg4_thumbnail, R.drawable.detail_bg5_thumbnail, R.drawable.detail_bg6_thumbnail, R.drawable.detail_bg7_thumbnail, R.drawable.detail_bg8_thumbnail};
    static final String NoteWidgetFilterName = "com.talletia.notewidget.action.Install";
    static final String PREF_NAME = "com.talletia.appwidget.note";
    static final String PREF_PREFIX_BG_TYPE = "BgType_";
    static final String PREF_PREFIX_TEXT = "Text_";
    static final String PREF_PREFIX_TIME = "Time_";
    static final Integer[] WIDGET_BG_DRAWABLE = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8};

    /**
     * Removes all three of the widget's keys in a single commit.
     */
    static void deleteTitlePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_TEXT + appWidgetId);
        prefs.remove(PREF_PREFIX_TIME + appWidgetId);
        prefs.remove(PREF_PREFIX_BG_TYPE + appWidgetId);
        prefs.commit();
    }

    static void saveTitlePref(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        prefs.putString(PREF_PREFIX_TEXT + appWidgetId, text);
        prefs.commit();
    }

    static String loadTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing text comes back as an empty string, which UpdateService treats as a note with no
        // content.
        String text = prefs.getString(PREF_PREFIX_TEXT + appWidgetId, "");
        return text;
    }

    static long loadTitlePrefTime(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing time comes back as 0, the value UpdateService checks for before recording a
        // creation time.
        long time = prefs.getLong(PREF_PREFIX_TIME + appWidgetId, 0L);
        return time;
    }

    static void loadAllTitlePrefs(Context context, ArrayList<Integer> appWidgetIds, ArrayList<String> texts) {
    }

    public static String formatTimeStampString(Context mContext, long when) {
        int format_flags = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_SHOW_TIME;
        // FORMAT_NUMERIC_DATE renders the date as digits and separators, the form UpdateService's
        // year-stripping pattern matches.
        int format_flags2 = format_flags | DateUtils.FORMAT_NUMERIC_DATE;
        return DateUtils.formatDateTime(mContext, when, format_flags2);
    }

    public static String formatTimeStampStringEdit(Context mContext, long when) {
        // Same as formatTimeStampString, but without FORMAT_SHOW_YEAR and with the weekday added.
        int format_flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_NOON_MIDNIGHT
                | DateUtils.FORMAT_SHOW_TIME;
        int format_flags2 = format_flags | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE;
        return DateUtils.formatDateTime(mContext, when, format_flags2);
    }
}
