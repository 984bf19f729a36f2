/*
 * Robolectric tests for the widget side. One test runs a real update over two widgets, one with a
 * saved note and one without, then checks the drawn views, the broadcast and the editor intent
 * that the clicks send. Another test checks that a deletion removes a widget's saved keys. The
 * text helper is shared with EditNotesActivityTest.
 */
package com.talletia.appwidget.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class NotesWidgetProviderTest {
    // 2021-03-05 12:00 UTC
    static final long TIME = 1614945600000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final SharedPreferences prefs = app.getSharedPreferences(Utils.PREF_NAME, 0);

    @Test
    public void updateDrawsEachWidget() {
        int[] ids = widgets.createWidgets(NotesWidgetProvider.class, R.layout.notes_widget, 2);
        prefs.edit().putString("Text_" + ids[0], "buy milk").putLong("Time_" + ids[0], TIME)
                .putInt("BgType_" + ids[0], 2).commit();
        // Creating widgets runs onUpdate, which queues the service start with every new id.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ids.length, started.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS).length);
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);

        View note = widgets.getViewFor(ids[0]);
        // The title begins with the month/day of TIME, before the comma.
        assertEquals("3/5", text(note, R.id.note_title).split(",")[0]);
        assertEquals("buy milk", text(note, R.id.note_context));
        assertEquals(View.VISIBLE, note.findViewById(R.id.my_widget_img).getVisibility());
        ImageView bg = note.findViewById(R.id.widget_bg);
        // BgType 2 selects bg3.
        assertEquals(R.drawable.bg3, shadowOf(bg.getDrawable()).getCreatedFromResId());
        // Tapping the image sends a broadcast with the widget filter action and the theme extra
        // set to "old".
        note.findViewById(R.id.my_widget_img).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Utils.NoteWidgetFilterName, sent.get(sent.size() - 1).getAction());
        assertEquals("old", sent.get(sent.size() - 1).getStringExtra("theme"));

        View empty = widgets.getViewFor(ids[1]);
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.my_widget_img).getVisibility());
        // Drawing a widget that has no note still stores a time for it.
        assertTrue(prefs.getLong("Time_" + ids[1], 0) > 0);

        empty.findViewById(R.id.main).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(EditNotesActivity.class.getName(), tap.getComponent().getClassName());
        // A tap on the body opens the editor for that widget's own id.
        assertEquals(ids[1], tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void deleteClearsTheWidgetsKeys() {
        prefs.edit().putString("Text_7", "a").putLong("Time_7", TIME).putInt("BgType_7", 1).commit();
        // AppWidgetProvider turns a deletion broadcast that carries a single id into a call to
        // onDeleted with that one id.
        new NotesWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        // All three keys for the id are removed, not only the title.
        assertFalse(prefs.contains("Text_7") || prefs.contains("Time_7") || prefs.contains("BgType_7"));
    }

    /**
     * Any id passed here must belong to a TextView, or the cast fails.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
