/*
 * Stand-in for Android's media store, which the Robolectric host lacks. Registered by tests and the
 * start example for the authority "media", it answers image queries by walking the external storage
 * folder for picture files and returning the columns asked for. The app never names it.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

public final class MediaStoreProvider extends ContentProvider {
	private static final String[] COLUMNS = { "_id", "_data", "_display_name", "title", "bucket_display_name",
			"bucket_id", "mime_type", "_size", "date_modified" };
	private static final String[] TYPES = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Unlike Android's media store, which filters and sorts by them, this ignores the URI,
		// selection, its arguments and sort order, so every query lists every picture under
		// external storage.
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
		addPictures(Environment.getExternalStorageDirectory(), cursor);
		return cursor;
	}

	private void addPictures(File folder, MatrixCursor cursor) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addPictures(file, cursor);
			} else if (type(file) != null) {
				MatrixCursor.RowBuilder row = cursor.newRow();
				for (String column : cursor.getColumnNames()) {
					row.add(value(column, file, cursor.getCount()));
				}
			}
		}
	}

	private static String type(File file) {
		String name = file.getName().toLowerCase();
		String ext = name.substring(name.lastIndexOf('.') + 1);
		return name.indexOf('.') >= 0 && Arrays.asList(TYPES).contains(ext) ? ext.replace("jpg", "jpeg") : null;
	}

	private static Object value(String column, File file, int id) {
		String name = file.getName();
		if (column.equals("_id")) {
			return id;
		} else if (column.equals("_data")) {
			return file.getAbsolutePath();
		} else if (column.equals("_display_name")) {
			return name;
		} else if (column.equals("title")) {
			return name.substring(0, name.lastIndexOf('.'));
		} else if (column.equals("bucket_display_name")) {
			return file.getParentFile().getName();
		} else if (column.equals("bucket_id")) {
			return file.getParentFile().getAbsolutePath().toLowerCase().hashCode();
		} else if (column.equals("mime_type")) {
			return "image/" + type(file);
		} else if (column.equals("_size")) {
			return file.length();
		} else if (column.equals("date_modified")) {
			return file.lastModified() / 1000;
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Nothing is stored and null comes back, whereas the real media store adds a row.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/**
	 * No files or rows are removed; zero is always reported.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
