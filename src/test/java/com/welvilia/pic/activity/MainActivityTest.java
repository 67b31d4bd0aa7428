package com.welvilia.pic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;

import com.welvilia.pic.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends PicTestBase {

	@After
	public void clearUpdateAddress() {
		System.clearProperty("pgyer.update.url");
	}

	@Test
	public void listsEachPictureFolderAndUpdateReloads() throws Exception {
		File camera = folder("DCIM/Camera", 3);
		File shots = folder("Screenshots", 2);
		MainActivity main = startMain();
		assertEquals(2, main.albumAdapter.getCount());
		assertEquals("Camera", text(row(main, 0), R.id.name));
		assertEquals("3", text(row(main, 0), R.id.count));
		assertEquals(camera.getPath() + "/", text(row(main, 0), R.id.paths));
		assertEquals("Screenshots", text(row(main, 1), R.id.name));
		assertEquals("2", text(row(main, 1), R.id.count));
		assertEquals(shots.getPath() + "/", text(row(main, 1), R.id.paths));

		folder("Travel", 1);
		main.findViewById(R.id.update).performClick();
		idle();
		assertEquals(3, main.albumAdapter.getCount());
		assertEquals("Travel", text(row(main, 2), R.id.name));
	}

	private void publishUpdateNote(int versionCode) throws Exception {
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.json");
		FileOutputStream out = new FileOutputStream(note);
		out.write(("{\"versionCode\":" + versionCode + ",\"releaseNote\":\"修复了相册排序\","
				+ "\"downloadURL\":\"http://localhost/pic.apk\"}").getBytes("UTF-8"));
		out.close();
		System.setProperty("pgyer.update.url", note.toURI().toString());
	}

	/** The latest dialog that is not the loading one, waited for a bounded time. */
	private static AlertDialog waitForUpdateDialog() throws InterruptedException {
		for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			Thread.sleep(50);
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	@Test
	public void newerVersionShowsReleaseNoteAndDownloads() throws Exception {
		publishUpdateNote(2);
		MainActivity main = startMain();
		AlertDialog dialog = waitForUpdateDialog();
		assertEquals("修复了相册排序", shadowOf(dialog).getMessage().toString());
		assertEquals("更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://localhost/pic.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}

	@Test
	public void sameVersionShowsNoUpdate() throws Exception {
		publishUpdateNote(1);
		startMain();
		assertNull(waitForUpdateDialog());
	}
}
