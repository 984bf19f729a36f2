/*
 * Redraws note home-screen widgets on request. onStart reads the widget ids from the starting
 * intent, and performUpdate rebuilds each widget's RemoteViews and pushes them through
 * AppWidgetManager; the service then stops itself. Per-widget state lives in the preferences file
 * named by Utils.PREF_NAME, under keys made of a prefix plus the widget id. A widget shows its
 * creation time without the year, its stored note text and one of eight backgrounds, and tapping
 * it opens EditNotesActivity for that id.
 */
package com.talletia.appwidget.note;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

public class UpdateService extends Service {
    private static final boolean DEBUG = false;
    private static final String TAG = "UpdateService";

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The caller must supply the EXTRA_APPWIDGET_IDS extra; every id in it gets redrawn.
        int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        performUpdate(this, appWidgetManager, appWidgetIds);
        // All the work runs synchronously inside onStart, so the service can stop as soon as the
        // loop returns.
        stopService();
    }

    private void stopService() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service and never bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
    }

    ComponentName getComponentName(Context ctxt) {
        return new ComponentName(ctxt, NotesWidgetProvider.class);
    }

    private void performUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences mPref = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        for (int appWidgetId : appWidgetIds) {
            // The default of 0 selects bg1. The stored value indexes WIDGET_BG_DRAWABLE, which
            // holds eight entries, so it must lie between 0 and 7.
            int bgType = mPref.getInt(Utils.PREF_PREFIX_BG_TYPE + appWidgetId, 0);
            Intent intent = new Intent(context, EditNotesActivity.class);
            // A per-widget action keeps each widget's PendingIntent distinct. PendingIntent
            // matching ignores extras, so with a shared action and request code 0 every widget
            // would reuse the first widget's intent and open the editor with the wrong id.
            intent.setAction("com.talletia.appwidget.note" + appWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notes_widget);
            views.setOnClickPendingIntent(R.id.main, pendingIntent);
            String noteContent = Utils.loadTitlePref(context, appWidgetId);
            long oldTime = Utils.loadTitlePrefTime(context, appWidgetId);
            // loadTitlePrefTime returns 0 when no Time_ key exists, which is how a widget with no
            // recorded time is recognised.
            if (0 == oldTime) {
                // First display of this widget: record its creation time
                oldTime = System.currentTimeMillis();
                saveNoteBuildTime(oldTime, appWidgetId);
            }
            String strWithYear = Utils.formatTimeStampString(context, oldTime);
            // For example, a formatted "3/14/2011 10:05" becomes "3/14 10:05".
            String timestr = removeYearStr(strWithYear);
            if (!"".equals(noteContent)) {
                // Only widgets holding text get this broadcast on my_widget_img; widgets with
                // empty text hide that view instead.
                Intent addNoteIntent = new Intent(Utils.NoteWidgetFilterName);
                addNoteIntent.putExtra("theme", "old");
                PendingIntent msendIntent = PendingIntent.getBroadcast(context, 0, addNoteIntent, 0);
                views.setOnClickPendingIntent(R.id.my_widget_img, msendIntent);
                views.setViewVisibility(R.id.my_widget_img, View.VISIBLE);
                views.setTextViewText(R.id.note_title, timestr);
                views.setTextViewText(R.id.note_context, noteContent);
                views.setImageViewResource(R.id.widget_bg, Utils.WIDGET_BG_DRAWABLE[bgType]);
            } else {
                views.setTextViewText(R.id.note_title, timestr);
                views.setViewVisibility(R.id.my_widget_img, View.INVISIBLE);
                views.setImageViewResource(R.id.widget_bg, Utils.WIDGET_BG_DRAWABLE[bgType]);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    // Strips a four-digit year together with its adjacent separator from a numeric date
    private String removeYearStr(String strWithYear) {
        String removedStr = strWithYear.replaceAll("([./-] ?[0-9]{4}|[0-9]{4} ?[./-])", "");
        return removedStr;
    }

    private void saveNoteBuildTime(long time, int id) {
        SharedPreferences mPref = getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = mPref.edit();
        // The text is reset to empty together with the time, so a newly timed widget starts blank.
        // commit writes synchronously, so both values are stored before the method returns.
        prefsEdit.putString(Utils.PREF_PREFIX_TEXT + id, "");
        prefsEdit.putLong(Utils.PREF_PREFIX_TIME + id, time);
        prefsEdit.commit();
    }
}
