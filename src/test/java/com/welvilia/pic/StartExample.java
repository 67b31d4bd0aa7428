/*
 * Runs the app under Robolectric against a real picture folder and prints a count line, then each
 * album row of the main screen as name, count and folder, separated by tabs. The folder named by
 * the pictures property is copied into emulated external storage under its own name, the media
 * provider is registered for the media authority, and the launcher activity is set up. The test
 * then waits for the loading dialog to close before it reads the grid's adapter.
 */
package com.welvilia.pic;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvilia.pic.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import mediastore.MediaStoreProvider;

/**
 * The start: mvn -B test -Dtest=StartExample -Dpictures=DIR. DIR and its folders go into the
 * emulated external storage, the app starts from its launcher activity, and the album rows are
 * printed as the main screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		String dir = System.getProperty("pictures");
		assertNotNull("give the picture folder with -Dpictures=DIR", dir);
		File pictures = new File(dir);
		// The canonical file gives the folder's real name even for . or a path ending in a slash.
		copy(pictures, new File(Environment.getExternalStorageDirectory(), pictures.getCanonicalFile().getName()));
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Waits at most 600 rounds of 50 ms, about 30 s, idling the main looper each round so
		// posted work can run and close the loading dialog.
		for (int i = 0; i < 600 && loading.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		GridView grid = (GridView) main.findViewById(R.id.album_gridv);
		ListAdapter albums = grid.getAdapter();
		System.out.println(albums.getCount() + " albums");
		for (int i = 0; i < albums.getCount(); i++) {
			View row = albums.getView(i, null, grid);
			System.out.println(text(row, R.id.name) + "\t" + text(row, R.id.count) + "\t" + text(row, R.id.paths));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void copy(File from, File to) throws Exception {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles()) {
				copy(child, new File(to, child.getName()));
			}
		} else {
			Files.copy(from.toPath(), to.toPath());
		}
	}
}
