package com.welvilia.pic.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvilia.pic.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executor;

import mediastore.MediaStoreProvider;

/**
 * The host's part for the job tests: pictures in the emulated external storage, the media store
 * stand-in, album loads run at once, and waits for the timed end of a job.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PicTestBase {
	File storage;

	@Before
	public void setUpHost() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		storage = Environment.getExternalStorageDirectory();
	}

	/** A folder of count pictures named after it: Camera0.jpg, Camera1.jpg, ... */
	File folder(String name, int count) throws Exception {
		File dir = new File(storage, name);
		dir.mkdirs();
		for (int i = 0; i < count; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, dir.getName() + i + ".jpg"));
			out.write(("picture " + i).getBytes());
			out.close();
		}
		return dir;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** The album row at position as the main screen binds it. */
	static View row(MainActivity main, int position) {
		return main.albumAdapter.getView(position, null, (GridView) main.findViewById(R.id.album_gridv));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the album row at position and starts the page that the tap asks for. */
	static AlbumItemActivity openAlbum(MainActivity main, int position) {
		row(main, position).findViewById(R.id.comm).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(AlbumItemActivity.class, intent).setup().get();
	}

	static void tap(AlbumItemActivity page, int position) {
		GridView grid = (GridView) page.findViewById(R.id.album_item_gridv);
		grid.performItemClick(page.adapter.getView(position, null, grid), position, position);
	}

	/** Whether the media scanner was told of the file. */
	static boolean scanned(File file) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && Uri.fromFile(file).equals(intent.getData())) {
				return true;
			}
		}
		return false;
	}

	/** Clicks a view of the latest custom dialog (PopupDialog and the like). */
	static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Waits, bounded, for the toast that ends a timed job, then lets the main list reload. */
	static void waitForToast(String toast) throws InterruptedException {
		for (int i = 0; i < 200 && !ShadowToast.showedToast(toast); i++) {
			Thread.sleep(50);
			idle();
		}
		idle();
		assertTrue(toast, ShadowToast.showedToast(toast));
	}
}
