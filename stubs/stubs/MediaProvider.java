/*
 * Unlike Android's media provider, this stub matches a query only by comparing the first selection
 * argument with each row's _data, ignoring the selection text and URI, and its delete always
 * throws.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It keeps
 * the rows inserted in memory as content://media/external/audio/media/<n>, answers a query on
 * "_data = ?" with the columns asked for, gives a row's mime type and updates a row by its id.
 */
public class MediaProvider extends ContentProvider {

	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		rows.add(row);
		row.put(MediaStore.MediaColumns._ID, rows.size());
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows) {
			if (selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA))) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public synchronized String getType(Uri uri) {
		return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
