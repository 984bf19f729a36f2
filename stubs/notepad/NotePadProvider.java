/*
 * Stand-in for the NotePad app's content provider (authority talletia.com.cn.provider.NotePad),
 * which belongs to another program. It keeps the inserted notes in memory and answers queries
 * with them. Tests only: the app does not ship it.
 */
package notepad;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class NotePadProvider extends ContentProvider {
    private static final String[] COLUMNS = {"title", "note", "created", "modified"};
    private final List<ContentValues> notes = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (ContentValues note : notes) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : COLUMNS) {
                row.add(column, note.get(column));
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        notes.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(notes.size()));
    }

    // Nothing calls these three; ContentProvider declares them abstract.
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
