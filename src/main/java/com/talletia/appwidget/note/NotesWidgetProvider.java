/*
 * Relays the launcher's widget callbacks. An update hands the updated ids to UpdateService in the
 * standard ids extra, and a deletion clears each deleted widget's saved entries through
 * Utils.deleteTitlePref.
 */
package com.talletia.appwidget.note;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The widget's receiver: the launcher's updates start UpdateService, which draws the widgets.
 */
public class NotesWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.startService(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // An empty id array clears nothing, and each id is handled on its own.
        for (int appWidgetId : appWidgetIds) {
            Utils.deleteTitlePref(context, appWidgetId);
        }
    }
}
