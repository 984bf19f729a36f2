/*
 * Edits the note of one home-screen widget, chosen by the widget id in the launching intent, and
 * saves it back to that widget. Note text, save time and background index are kept in shared
 * preferences under keys suffixed with the widget id; saving writes them and pushes fresh
 * RemoteViews through AppWidgetManager. A horizontal strip of background thumbnails sets the
 * editor and widget background, and its left and right arrows are refreshed from the scroll
 * position whenever MyScrollView is touched. Leaving the screen (onPause) saves to the widget,
 * while the menu can also copy the text into a notepad content provider, share it, or clear it.
 */
package com.talletia.appwidget.note;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditNotesActivity extends Activity {
    private final String TAG = "EditNotesActivity";
    private final boolean DEBUG = true;

    /**
     * Read from the launch intent, defaulting to -1 when absent; it suffixes every preference key
     * and the widget click action.
     */
    int mAppWidgetId;

    Calendar cal;
    String calstr;

    TextView mTitle;
    TextView mTextView;
    TextView mTextContext;
    EditText mEditView;


    /**
     * True once the current text has been pushed to the widget; savetoWidget saves again only
     * while this is false or isEditTextChange is true.
     */
    boolean isSaveToWidget = false;
    boolean isEditTextChange = false;
    /**
     * Starts as portrait, so the first configuration change to landscape triggers a thumbnail
     * relayout in onConfigurationChanged.
     */
    int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    View colorSettingView;
    Drawable editViewBg;
    /**
     * Index of the chosen background; it indexes EDIT_BG_DRAWABLE, listImg, the drawable level and
     * WIDGET_BG_DRAWABLE alike.
     */
    int bgType;

    Context context;
    SharedPreferences mPref;

    MyScrollView scrollView;

    private LayoutInflater mFactory;
    ImageView mImgLeft;
    ImageView mImgRight;
    Display mDisplay;
    DisplayMetrics mDisplayMetrics;
    BaseAdapter myAdapter;
    List<LinearLayout> mBtnListLinearLayout;
    /**
     * Whole thumbnails meant to fit across the screen; refreshed from a resource by
     * updateSettingBtnNum.
     */
    int mShowBtnNumInWholeScreen;
    List<ImageView> listImg;
    Button mCheckBtn;


    ImageButton mImBtn1;
    ImageButton mImBtn2;
    ImageButton mImBtn3;
    ImageButton mImBtn4;
    View moreMenu;
    ImageButton mMenuBtn;

    View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.note_edit);

        // Must run before moreMenu is used below, since it is the method that assigns moreMenu
        // from the custom action bar.
        configEditActionBar();

        context = this;
        Intent t = getIntent();
        Bundle extras = t.getExtras();
        mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        Long now = System.currentTimeMillis();
        mPref = context.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys yield an empty note and a save time of now, so a new widget opens blank
        // with the current time as title.
        String noteContent = mPref.getString(Utils.PREF_PREFIX_TEXT + mAppWidgetId, "");
        Long savedTime = mPref.getLong(Utils.PREF_PREFIX_TIME + mAppWidgetId, now);
        String titleTimeStr = Utils.formatTimeStampStringEdit(this, savedTime);

        mTitle = (TextView) findViewById(R.id.titile);
        mTitle.setText(titleTimeStr);

        mEditView = (EditText) findViewById(R.id.EditContext);
        mEditView.setTextKeepState(noteContent);
        int num = noteContent.length();
        // Hides the overflow menu button for an empty note, so share and delete are only offered
        // when there is text.
        if (num == 0) moreMenu.setVisibility(View.INVISIBLE);
        else moreMenu.setVisibility(View.VISIBLE);
        mEditView.addTextChangedListener(mWatcher);
        // Created here because initBgChoiceView calls updateDisplaySize, which fills these metrics
        // in place.
        mDisplayMetrics = new DisplayMetrics();
        initBgChoiceView();
    }


    private void updateDisplaySize() {
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mDisplay.getMetrics(mDisplayMetrics);
        if (DEBUG)
            Log.e(TAG, "mDisplayMetrics.widthPixels = " + mDisplayMetrics.widthPixels);
    }

    /**
     * Builds and lays out the background chooser; the order matters: thumbnails must exist before
     * adjustItemViewLayout sizes them, and the display width must be read first.
     */
    private void initBgChoiceView() {

        colorSettingView = findViewById(R.id.colorSettingView);
        editViewBg = findViewById(R.id.main).getBackground();

        mPref = context.getSharedPreferences(Utils.PREF_NAME, Context.MODE_PRIVATE);
        bgType = mPref.getInt(Utils.PREF_PREFIX_BG_TYPE + mAppWidgetId, 0);
        // The editor background drawable picks its appearance from its level, so the stored index
        // selects the matching background.
        editViewBg.setLevel(bgType);

        scrollView = (MyScrollView) findViewById(R.id.scrollview);
        // MyScrollView calls back into this activity on every touch, so this reference must be set
        // before the user can scroll.
        scrollView.mActivity = this;
        mImgLeft = (ImageView) findViewById(R.id.img_left);
        mImgRight = (ImageView) findViewById(R.id.img_right);
        addChildView();
        updateDisplaySize();
        adjustItemViewLayout();
        updateLeftAndRightArrow();
    }


    /**
     * Inflates one thumbnail per entry of EDIT_BG_DRAWABLE, keeping listImg and
     * mBtnListLinearLayout in the same index order so a list position equals a bgType value.
     */
    private void addChildView() {
        mBtnListLinearLayout = new ArrayList<LinearLayout>();
        Context context = getBaseContext();
        listImg = new ArrayList<ImageView>();
        LinearLayout scrollviewChild = (LinearLayout) findViewById(R.id.scrollviewChild);
        int count = Utils.EDIT_BG_DRAWABLE.length;
        for (int i = 0; i < count; i++) {
            View child = View.inflate(context, R.layout.item, null);
            ImageView img = (ImageView) child.findViewById(R.id.item_img);
            img.setOnClickListener(mBtnListener);
            img.setImageResource(Utils.EDIT_BG_DRAWABLE[i]);
            // Only the thumbnail whose index equals the stored bgType starts with the selection
            // frame.
            if (i == bgType) img.setBackgroundResource(R.drawable.detail_thumbnail_selected);
            listImg.add(img);
            scrollviewChild.addView(child, i);
            mBtnListLinearLayout.add((LinearLayout) child);
        }
    }


    /**
     * 调整图标布局
     */
    private void adjustItemViewLayout() {
        if (DEBUG)
            Log.d(TAG, "adjustItemViewLayout()");
        Resources res = getResources();
        // Fallback width used only when the display metrics are missing or report zero width.
        int mScreenWidth = 480;
        int mBtnHeight = res.getDimensionPixelSize(R.dimen.notes_edit_img_layout_height);
        int mBtnNum = mBtnListLinearLayout.size();
        if ((mDisplayMetrics != null) && (mDisplayMetrics.widthPixels > 0)) {
            mScreenWidth = mDisplayMetrics.widthPixels;
            if (DEBUG) {
                Log.e(TAG, "adjustItemViewLayout()  " + "mDisplayMetrics =" + mDisplayMetrics);
                Log.e(TAG, " " + "  dpi=" + mDisplayMetrics.densityDpi
                        + "   density=" + mDisplayMetrics.scaledDensity
                        + "   density =" + mDisplayMetrics.density);
            }
        }
        updateSettingBtnNum();
        float mOneScreenNum = (float) (mShowBtnNumInWholeScreen + 0.5);
        if (DEBUG) {
            Log.d(TAG, "mOneScreenNum =" + mOneScreenNum);
        }
        // Example: 480 px wide and N = 4 gives 480 / 4.5 = 106.67, truncated to 106 px per
        // thumbnail.
        int mBtnWidth = (int) (mScreenWidth / mOneScreenNum);
        if (DEBUG) {
            Log.d(TAG, "mBtnWidth=" + mBtnWidth);
        }
        if (DEBUG) {
            Log.d(TAG, "adjustItemViewLayout() item " + "mWidth=" + mBtnWidth);
        }
        // One LayoutParams instance is shared by all thumbnails, since they all get the same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mBtnWidth, mBtnHeight);
        for (int j = 0; j < mBtnNum; j++) {
            LinearLayout mBtnLinearLayout = mBtnListLinearLayout.get(j);
            mBtnLinearLayout.setLayoutParams(params);
        }
    }

    /**
     * Stores the index under the bare prefix key, while saveContentAndUpdateWidget and
     * initBgChoiceView use the prefix plus widget id.
     */
    void saveBgType(int id) {
        Log.e(TAG, "save bg type =" + id);
        SharedPreferences.Editor prefsEdit = mPref.edit();
        prefsEdit.putInt(Utils.PREF_PREFIX_BG_TYPE, id);
        prefsEdit.commit();
    }

    /**
     * 更新左右箭头的逻辑
     */
    public void updateLeftAndRightArrow() {
        Log.e(TAG, "updateLeftAndRight");
        switch (getMoveMode()) {
            case 0: // at the left end
                mImgLeft.setVisibility(View.INVISIBLE);
                mImgRight.setVisibility(View.VISIBLE);
                break;
            case 1: // at the right end
                mImgLeft.setVisibility(View.VISIBLE);
                mImgRight.setVisibility(View.INVISIBLE);
                break;
            case 2: // in the middle
                mImgLeft.setVisibility(View.VISIBLE);
                mImgRight.setVisibility(View.VISIBLE);
                break;
            case 3: // everything fits, no scrolling
                mImgLeft.setVisibility(View.INVISIBLE);
                mImgRight.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * 获得滚动时模式
     *
     * @return mode of scrolling
     */
    private int getMoveMode() {
        updateSettingBtnNum();
        float mScrollX = scrollView.getScrollX();
        // Same width formula as adjustItemViewLayout but without the 480 px fallback, so it relies
        // on updateDisplaySize having filled the metrics.
        int mWidth = (int) (mDisplayMetrics.widthPixels / (mShowBtnNumInWholeScreen + 0.5));
        if (DEBUG) {
            Log.d(TAG, "getMoveMode() item " + "mWidth=" + mWidth);
        }
        int mode;
        if (Utils.EDIT_BG_DRAWABLE.length <= mShowBtnNumInWholeScreen) {
            mode = 3;
        } else if (mScrollX < mWidth) {
            mode = 0;
        } else if (((Utils.EDIT_BG_DRAWABLE.length - 1) * mWidth - (scrollView.getWidth())) < mScrollX) {
            mode = 1;
        } else {
            mode = 2;
        }
        Log.e(TAG, "mode =" + mode);
        return mode;

    }

    /**
     * 更新屏幕能显示的开关图标总数量
     */
    private void updateSettingBtnNum() {
        // Re-read on every call, so a value that differs per configuration takes effect after a
        // rotation.
        mShowBtnNumInWholeScreen = context.getResources().getInteger(R.integer.config_maxBackgrandDrawableNumInScreen);
        Log.e(TAG, "updateSettingBtnNum mShowBtnNumInWholeScreen=" + mShowBtnNumInWholeScreen);
    }

    public void close() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause, including the one caused by finish(), tries to save to the widget; the
        // flags in savetoWidget decide whether anything is written.
        savetoWidget();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save: {
                savetoNotePad();
                break;
            }

            case R.id.share: {
                shareNote();
                break;
            }

            case R.id.delete: {
                // Delete only clears the widget after the user confirms in the dialog.
                showDeleteDialog(getString(R.string.delete_dialog_msg));
                break;
            }

            default:
                return super.onOptionsItemSelected(item);


        }
        // Reached for save, share and delete, marking them as handled.
        return true;
    }

    private AlertDialog showDeleteDialog(String message) {
        // OK clears the widget content and closes the editor; Cancel has an empty handler and only
        // dismisses.
        return new AlertDialog.Builder(this).setTitle(R.string.menu_delete).setIconAttribute(android.R.attr.alertDialogIcon).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteWidgetContent();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();


    }

    private void savetoWidget() {
        if (DEBUG)
            Log.d(TAG, "savetoWidget() isSaveToWidget/isEditTextChange = " + isSaveToWidget + "/" + isEditTextChange);
        // 添加判断，如果未修改，不更新Widget
        // 如果修改了，或者第一次进入，再保存数据，更新WIdget
        if (!isSaveToWidget || isEditTextChange) {
            String saveContent = mEditView.getText().toString();
            saveContentAndUpdateWidget(saveContent);
            isSaveToWidget = true;
            isEditTextChange = false;
        }
    }

    /**
     * Inserts the text as a new row in the notepad provider, with its first 30 characters as
     * title; the widget itself is not updated here.
     */
    private void savetoNotePad() {

        boolean isSaved = false;
        String saveContent = mEditView.getText().toString();
        int length = saveContent.length();
        // Example: a 45-character note gets characters 0 to 29 as title, a 10-character note gets
        // all of it.
        String title = saveContent.substring(0, Math.min(30, length));


        ContentResolver cr = getContentResolver();
        Cursor c = null;
        try {
            // If the query throws, c stays null and the user gets the no-database toast instead of
            // an insert.
            c = cr.query(Utils.CONTENT_URI, null, null, null, null);
        } catch (Exception e) {
            Log.e(TAG, "note pade database error!");
            e.printStackTrace();
        }
        Long now = System.currentTimeMillis();

        if (c != null) {
            // the query only checks that the notepad provider exists
            c.close();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("note", saveContent);
            values.put("created", now);
            values.put("modified", now);

            try {
                getContentResolver().insert(Utils.CONTENT_URI, values);
                // Only reached when insert returns without throwing; on failure the error is
                // logged and no toast is shown.
                isSaved = true;
            } catch (Exception e) {
                Log.e(TAG, "save note into database error!");
            }
        } else {
            Toast.makeText(this, R.string.notNoteDataBase, Toast.LENGTH_SHORT).show();
        }
        if (isSaved) {
            Toast.makeText(this, R.string.noteSavedToast, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DEBUG)
            Log.e(TAG, "onConfigurationChanged()" + "screenWidthDp" + newConfig.screenWidthDp);
        int newCfgOrientation = newConfig.orientation;
        // Display size is refreshed on every change, but thumbnails are resized only when the
        // orientation actually flips.
        updateDisplaySize();
        if (screenOrientation != newCfgOrientation) {
            screenOrientation = newCfgOrientation;
            adjustItemViewLayout();
            updateLeftAndRightArrow();
        }
    }

    private void shareNote() {
        // share it
        Intent intentshare = new Intent(Intent.ACTION_SEND);
        String shareContent = mEditView.getText().toString();
        // The subject extra is always sent as an empty string; only the note text is shared.
        String title = "";
        intentshare.putExtra(Intent.EXTRA_TEXT, shareContent);
        intentshare.putExtra(Intent.EXTRA_SUBJECT, title);
        intentshare.setType("text/plain");
        String chooseTitle = getText(R.string.hello) + " " + getText(R.string.menu_share);
        // A chooser is shown instead of launching a default handler, titled from two string
        // resources.
        Intent chooseIntent = Intent.createChooser(intentshare, chooseTitle);
        startActivity(chooseIntent);
    }

    private void deleteWidgetContent() {
        if (DEBUG)
            Log.d(TAG, "deleteWidgetContent()");
        // 点选"确认"后，清除Widget对应的数据，保存到Widget
        String saveContent = "";
        // Writes an empty note, which also hides the widget's image and clears its text.
        saveContentAndUpdateWidget(saveContent);
        // Marks the widget as up to date so the onPause that follows close() does not write the
        // editor text back over the cleared note.
        isSaveToWidget = true;
        isEditTextChange = false;
        // 退出编辑界面
        close();
    }

    /**
     * Persists the text, time and background for this widget, then rebuilds its RemoteViews and
     * pushes them with updateAppWidget.
     */
    private void saveContentAndUpdateWidget(String saveContentStr) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notes_widget);
        Intent intent = new Intent(context, EditNotesActivity.class);
        // The action carries the widget id so each widget gets a distinct PendingIntent; intents
        // differing only in extras would share one.
        intent.setAction("com.talletia.appwidget.note" + mAppWidgetId);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0 /* no requestCode */, intent, 0 /* no flags */);
        views.setOnClickPendingIntent(R.id.main, pendingIntent);

        Long now = System.currentTimeMillis();
        SharedPreferences.Editor prefsEdit = mPref.edit();
        prefsEdit.putString(Utils.PREF_PREFIX_TEXT + mAppWidgetId, saveContentStr);
        prefsEdit.putLong(Utils.PREF_PREFIX_TIME + mAppWidgetId, now);
        prefsEdit.putInt(Utils.PREF_PREFIX_BG_TYPE + mAppWidgetId, bgType);
        // commit() writes synchronously, so the stored values are in place before the widget is
        // redrawn.
        prefsEdit.commit();

        String timestr = Utils.formatTimeStampString(this, now);
        // 去掉年份
        timestr = removeYearStr(timestr);

        // Text that is empty or only whitespace takes the else branch and is shown as an empty
        // note without the image button.
        if ((!"".equals(saveContentStr)) && (!"".equals(removeSpaceStr(saveContentStr)))) {
            Intent addNoteIntent = new Intent(Utils.NoteWidgetFilterName);
            // Tapping the widget image sends a broadcast to NoteWidgetFilterName with the theme
            // extra set to old.
            addNoteIntent.putExtra("theme", "old");
            PendingIntent msendIntent;
            msendIntent = PendingIntent.getBroadcast(context, 0 /* no requestCode */, addNoteIntent, 0 /* no flags */);
            views.setOnClickPendingIntent(R.id.my_widget_img, msendIntent);
            views.setTextViewText(R.id.note_context, saveContentStr);
            views.setTextViewText(R.id.note_title, timestr);
            views.setViewVisibility(R.id.my_widget_img, View.VISIBLE);
            // bgType, an index into EDIT_BG_DRAWABLE, is reused here to index WIDGET_BG_DRAWABLE.
            views.setImageViewResource(R.id.widget_bg, Utils.WIDGET_BG_DRAWABLE[bgType]);
            Toast.makeText(this, R.string.noteSavedToast, Toast.LENGTH_SHORT).show();
        } else {
            views.setTextViewText(R.id.note_context, "");
            views.setTextViewText(R.id.note_title, timestr);
            views.setImageViewResource(R.id.widget_bg, Utils.WIDGET_BG_DRAWABLE[bgType]);
            views.setViewVisibility(R.id.my_widget_img, View.INVISIBLE);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);
    }

    private String removeYearStr(String strWithYear) {
        // Removes any four-digit run together with one adjacent dot, slash or dash: a dd/MM/yyyy
        // string loses its trailing /yyyy and a yyyy-MM-dd string its leading yyyy-.
        String removedStr = strWithYear.replaceAll("([./-] ?[0-9]{4}|[0-9]{4} ?[./-])", "");
        return removedStr;
    }

    /**
     * Returns an empty string only when the input is all whitespace; for any other input the
     * original string, with its spaces, is returned.
     */
    private String removeSpaceStr(String strWithSpace) {
        if (DEBUG) {
            Log.d(TAG, "len  strWithSpace" + "  =" + strWithSpace.length() + "\n" + strWithSpace);
        }
        // The \s* alternative already matches every whitespace run, so all whitespace characters
        // are stripped.
        String removedStr = strWithSpace.replaceAll("\\s*|\t|\r|\n", "");
        if (DEBUG) {
            Log.d(TAG, "len  removedStr" + "=" + removedStr.length() + " " + removedStr);
        }
        // empty only when the text is all whitespace; otherwise keep the original text
        if (!"".equals(removedStr)) removedStr = strWithSpace;
        return removedStr;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return true;
    }


    public void init_LayoutParams() {
        mFactory = LayoutInflater.from(this);
        v = mFactory.inflate(R.layout.note_edit, null);
    }

    /**
     * Tracks edits for savetoWidget, keeps the overflow button in step with empty text and caps
     * the note at 5000 characters.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        int beforeLen;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Length before the edit, used after the edit to tell how many characters were
            // inserted.
            beforeLen = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any change, including the rollback below, counts as an edit, so the next pause will
            // save.
            isEditTextChange = true;
            int num = mEditView.getText().toString().length();
            if (num == 0) moreMenu.setVisibility(View.INVISIBLE);
            else moreMenu.setVisibility(View.VISIBLE);
            if (num > 5000) {
                int selectionStart = mEditView.getSelectionStart();
                int selectionEnd = mEditView.getSelectionEnd();
                // Example: 4999 characters and a 10-character paste at the end give length 5009
                // and inputLen 10, so characters 4999 to 5009 are deleted and the cursor returns
                // to 4999.
                int inputLen = s.length() - beforeLen;
                s.delete(selectionStart - inputLen, selectionEnd);
                // Setting the text fires this watcher again, but the length is then at most the
                // limit, so no further truncation happens.
                mEditView.setText(s);
                mEditView.setSelection(selectionStart - inputLen);
                // The keypress-delete sound effect tells the user the extra input was rejected.
                playAudio();
            }
        }

    };

    public static String stringFilter(String str) {
        return str;

    }

    private void playAudio() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
    }

    /**
     * Replaces the standard action bar with a custom view holding a save button and an overflow
     * button; nothing is set up when the activity has no action bar.
     */
    private void configEditActionBar() {
        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customActionBarView = inflater.inflate(R.layout.editor_custom_action_bar, null);
            View saveMenuItem = customActionBarView.findViewById(R.id.save_menu_item);
            moreMenu = customActionBarView.findViewById(R.id.menu_more);
            saveMenuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves and finishes; the onPause that follows then skips the write because
                    // the flags were just reset.
                    savetoWidget();
                    close();
                }
            });
            customActionBarView.findViewById(R.id.menu_menu_item);

            mMenuBtn = (ImageButton) customActionBarView.findViewById(R.id.menu_img_btn);
            // The popup is anchored to mMenuBtn but opened by clicks on moreMenu.
            final PopupMenu popupMenuMore = new PopupMenu(this, mMenuBtn);
            Menu menuMore = popupMenuMore.getMenu();
            MenuInflater inflaterMore = popupMenuMore.getMenuInflater();
            inflaterMore.inflate(R.menu.view_option, menuMore);

            moreMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    popupMenuMore.show();
                }
            });
            popupMenuMore.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Popup items go through the same handler as options menu items, so save,
                    // share and delete behave alike from both.
                    onOptionsItemSelected(item);
                    return false;
                }
            });

            // The mask covers custom view, title and home, and only custom is set, so the title
            // and home icon are hidden.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM
                    | ActionBar.DISPLAY_SHOW_TITLE
                    | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setCustomView(customActionBarView);

        }
    }

    /**
     * Highlights the tapped thumbnail, clears the others and applies its index as the editor
     * background level. Choosing a background does not mark the text as changed, but clears
     * isSaveToWidget, so the next widget save stores bgType.
     */
    private View.OnClickListener mBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Relies on listImg having exactly one entry per EDIT_BG_DRAWABLE element, as
            // addChildView builds it.
            for (int i = 0; i < Utils.EDIT_BG_DRAWABLE.length; i++) {
                ImageView itemView = listImg.get(i);
                if (v == itemView) {
                    itemView.setBackgroundResource(R.drawable.detail_thumbnail_selected);
                    Log.e(TAG, "i =" + i);
                    bgType = i;
                } else {
                    // Unselected thumbnails get a fully transparent background, removing any
                    // earlier selection frame.
                    itemView.setBackgroundColor(0x00FFFFFF);
                }
            }
            editViewBg.setLevel(bgType);
            isSaveToWidget = false;
            Log.e(TAG, "--------test bgType= " + bgType);
        }
    };
}
