/*
 * Robolectric tests that drive EditNotesActivity the way a user reaches it, through a click on a
 * drawn widget. Setup creates two widgets and saves a note with background 5 for the first one
 * only. It then runs UpdateService once so that both widgets have views and click intents. The
 * open helper builds the editor from the intent that the click starts. The tests check loading,
 * saving on Done and on pause, background choice, the length cap, share, delete, export to the
 * NotePad provider, the scroll arrows and rotation.
 */
package com.talletia.appwidget.note;

import static com.talletia.appwidget.note.NotesWidgetProviderTest.TIME;
import static com.talletia.appwidget.note.NotesWidgetProviderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;

import notepad.NotePadProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditNotesActivityTest {
    /**
     * These fields are built for each test, so every test starts with fresh widgets and a fresh
     * editor.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final SharedPreferences prefs = app.getSharedPreferences(Utils.PREF_NAME, 0);
    private int[] ids;
    private ActivityController<EditNotesActivity> controller;
    private EditNotesActivity editor;

    @Before
    public void twoWidgets() {
        // Creating the widgets triggers the provider's onUpdate, which queues the UpdateService
        // start used below.
        ids = widgets.createWidgets(NotesWidgetProvider.class, R.layout.notes_widget, 2);
        prefs.edit().putString("Text_" + ids[0], "buy milk").putLong("Time_" + ids[0], TIME)
                .putInt("BgType_" + ids[0], 5).commit();
        // The update has to run before any click, because the widget views and their click intents
        // exist only after UpdateService has drawn them.
        Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** Opens the editor with the intent that a tap on the widget starts. */
    private void open(int id) {
        // The click fires the widget's intent. Robolectric records it, and setup() then takes the
        // activity through create, start and resume.
        widgets.getViewFor(id).findViewById(R.id.main).performClick();
        controller = Robolectric.buildActivity(EditNotesActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        editor = controller.get();
    }

    private View actionBarView(int id) {
        return editor.getActionBar().getCustomView().findViewById(id);
    }

    private ImageView thumbnail(int i) {
        ViewGroup strip = editor.findViewById(R.id.scrollviewChild);
        return strip.getChildAt(i).findViewById(R.id.item_img);
    }

    private EditText edit() {
        return editor.findViewById(R.id.EditContext);
    }

    /**
     * The test opens the overflow button's popup and calls its listener directly with the chosen
     * item, in the same way a menu tap would.
     */
    private void overflow(int item) {
        actionBarView(R.id.menu_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private String widgetText(int id, int view) {
        return text(widgets.getViewFor(id), view);
    }

    @Test
    public void opensTheSavedNote() {
        open(ids[0]);
        // TIME falls on Friday 5 March 2021, so the heading begins with the weekday and then the
        // month/day.
        assertTrue(text(editor.getWindow().getDecorView(), R.id.titile).startsWith("Friday, 3/5"));
        assertEquals("buy milk", edit().getText().toString());
        assertEquals(View.VISIBLE, actionBarView(R.id.menu_more).getVisibility());
        // Only the thumbnail that matches the saved BgType of 5 carries the selection background.
        for (int i = 0; i < Utils.EDIT_BG_DRAWABLE.length; i++) {
            assertEquals(i == 5, thumbnail(i).getBackground() != null);
        }
        assertEquals(R.drawable.detail_thumbnail_selected, shadowOf(thumbnail(5).getBackground()).getCreatedFromResId());
        // The background level shows which background is in use, here the saved index 5.
        assertEquals(5, editor.findViewById(R.id.main).getBackground().getLevel());

        open(ids[1]);
        // The second widget has no saved note, so the text is empty, the overflow menu is hidden
        // and the background falls back to 0.
        assertEquals("", edit().getText().toString());
        assertEquals(View.INVISIBLE, actionBarView(R.id.menu_more).getVisibility());
        assertEquals(0, editor.findViewById(R.id.main).getBackground().getLevel());
    }

    @Test
    public void doneAndLeavingSaveToTheWidget() {
        open(ids[1]);
        edit().setText("call mum");
        actionBarView(R.id.save_menu_item).performClick();
        assertTrue(editor.isFinishing());
        // A note saved without any background choice stores BgType 0.
        assertEquals("call mum", prefs.getString("Text_" + ids[1], null));
        assertEquals(0, prefs.getInt("BgType_" + ids[1], -1));
        assertEquals("call mum", widgetText(ids[1], R.id.note_context));
        // Saving stamps the current time. The widget title shows it as M/d before the comma, so
        // this assertion compares against today's date.
        assertEquals(new SimpleDateFormat("M/d").format(new Date()), widgetText(ids[1], R.id.note_title).split(",")[0]);
        assertEquals(app.getString(R.string.noteSavedToast), ShadowToast.getTextOfLatestToast());

        open(ids[0]);
        // Text made only of whitespace is stored exactly as typed, but the widget shows it as
        // empty and hides my_widget_img.
        edit().setText(" \n ");
        controller.pause();
        assertEquals(" \n ", prefs.getString("Text_" + ids[0], null));
        assertEquals("", widgetText(ids[0], R.id.note_context));
        assertEquals(View.INVISIBLE, widgets.getViewFor(ids[0]).findViewById(R.id.my_widget_img).getVisibility());
        // The Done save showed one toast and the pause save adds none, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aThumbnailTapChoosesTheBackground() {
        open(ids[0]);
        // Leaving and coming back saves once; the choice made after that must still be saved.
        controller.pause().resume();
        thumbnail(2).performClick();
        for (int i = 0; i < Utils.EDIT_BG_DRAWABLE.length; i++) {
            // Exactly one thumbnail is marked as selected after the tap.
            assertEquals(i == 2, shadowOf(thumbnail(i).getBackground()).getCreatedFromResId() == R.drawable.detail_thumbnail_selected);
        }
        assertEquals(2, editor.findViewById(R.id.main).getBackground().getLevel());
        controller.pause();
        assertEquals(2, prefs.getInt("BgType_" + ids[0], -1));
        ImageView bg = widgets.getViewFor(ids[0]).findViewById(R.id.widget_bg);
        // Background index 2 draws bg3 on the widget.
        assertEquals(R.drawable.bg3, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anInsertionPastTheCapIsRemovedWhole() {
        open(ids[1]);
        // The text starts just below the cap. Adding 10 more characters goes past it, and the
        // filter rejects the whole insertion instead of keeping any part of it.
        String full = "x".repeat(4998);
        edit().setText(full);
        edit().setSelection(4998);
        edit().getText().insert(4998, "0123456789");
        assertEquals(full, edit().getText().toString());
    }

    @Test
    public void shareSendsTheText() {
        open(ids[0]);
        overflow(R.id.share);
        // Share starts a chooser that wraps an ACTION_SEND intent with the note as plain text.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("buy milk", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksThenClearsTheNote() {
        open(ids[0]);
        overflow(R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel leaves the editor open and the stored note unchanged. idleMainLooper runs any
        // work the click posted.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(editor.isFinishing());
        assertEquals("buy milk", prefs.getString("Text_" + ids[0], null));

        overflow(R.id.delete);
        // Confirm finishes the editor. The cleared text reaches the prefs and the widget through
        // the save that runs on pause.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
        controller.pause();
        assertEquals("", prefs.getString("Text_" + ids[0], null));
        assertEquals("", widgetText(ids[0], R.id.note_context));
    }

    @Test
    public void saveWritesToNotePadWhenItIsInstalled() {
        open(ids[0]);
        String note = "a note that runs past thirty characters";
        edit().setText(note);
        overflow(R.id.save);
        // With no provider registered under Utils.AUTHORITY, the save reports that the NotePad
        // database is missing.
        assertEquals(app.getString(R.string.notNoteDataBase), ShadowToast.getTextOfLatestToast());

        // Registering NotePadProvider under the same authority lets the second save go through.
        Robolectric.setupContentProvider(NotePadProvider.class, Utils.AUTHORITY);
        overflow(R.id.save);
        assertEquals(app.getString(R.string.noteSavedToast), ShadowToast.getTextOfLatestToast());
        Cursor rows = app.getContentResolver().query(Utils.CONTENT_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // The exported row uses the first 30 characters as its title and keeps the full text as
        // the note.
        assertEquals(note.substring(0, 30), rows.getString(rows.getColumnIndex("title")));
        assertEquals(note, rows.getString(rows.getColumnIndex("note")));
    }

    @Test
    public void arrowsFollowTheScroll() {
        open(ids[0]);
        View left = editor.findViewById(R.id.img_left);
        View right = editor.findViewById(R.id.img_right);
        // At the strip's left end only the right arrow shows.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        MyScrollView strip = editor.findViewById(R.id.scrollview);
        // A drag to the left, as a finger scrolls the strip to its right end.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 310}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < drag.length; i++) {
            // The arguments are downTime, eventTime, action, x, y and metaState. Each step is 20
            // ms later than the last, and x moves from 310 to 0 at a fixed y of 10.
            strip.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, drag[i][0], drag[i][1], 10, 0));
        }
        // Once the strip reaches its right end, the two arrows swap visibility.
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void rotationResizesTheThumbnails() {
        open(ids[0]);
        ViewGroup strip = editor.findViewById(R.id.scrollviewChild);
        // Each thumbnail is the width divided by 4.5, so portrait gives (int)(320 / 4.5) = 71.
        assertEquals((int) (320 / 4.5), strip.getChildAt(0).getLayoutParams().width);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The controller still holds the same instance, so the rotation did not recreate the
        // activity.
        assertEquals(editor, controller.get());
        // The new width reaches thumbnails far along the strip, here the eighth: (int)(470 / 4.5)
        // = 104.
        assertEquals((int) (470 / 4.5), strip.getChildAt(7).getLayoutParams().width);
    }
}
