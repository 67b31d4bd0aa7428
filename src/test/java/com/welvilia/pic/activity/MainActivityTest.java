/*
 * Checks the main screen: album rows built from picture folders, the reload button, deleting an
 * album by long press after a confirmation, the new-album mode that copies pictures chosen on an
 * album page, the exit confirmation on back, and the update check. The update tests write a JSON
 * note to the cache folder and point the pgyer.update.url property at it. clearUpdateAddress
 * removes the property after each test, so later tests see no update.
 */
package com.welvilia.pic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvilia.pic.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class MainActivityTest extends PicTestBase {

	@After
	public void clearUpdateAddress() {
		System.clearProperty("pgyer.update.url");
	}

	@Test
	public void listsEachPictureFolderAndUpdateReloads() throws Exception {
		// A nested folder still gives a row named by its last part, Camera, while the paths column
		// shows the full folder.
		File camera = folder("DCIM/Camera", 3);
		File shots = folder("Screenshots", 2);
		MainActivity main = startMain();
		assertEquals(2, main.albumAdapter.getCount());
		assertEquals("Camera", text(row(main, 0), R.id.name));
		assertEquals("3", text(row(main, 0), R.id.count));
		// The folder keeps its trailing slash, as the album load cuts the path after the last
		// slash.
		assertEquals(camera.getPath() + "/", text(row(main, 0), R.id.paths));
		assertEquals("Screenshots", text(row(main, 1), R.id.name));
		assertEquals("2", text(row(main, 1), R.id.count));
		assertEquals(shots.getPath() + "/", text(row(main, 1), R.id.paths));

		// A folder added after start only shows up once update reloads. It lands in row 2 because
		// Travel sorts after DCIM and Screenshots.
		folder("Travel", 1);
		main.findViewById(R.id.update).performClick();
		idle();
		assertEquals(3, main.albumAdapter.getCount());
		assertEquals("Travel", text(row(main, 2), R.id.name));
	}

	/** A finger held on the first album row past the long-press time, then lifted. */
	private static void longPress(MainActivity main) {
		View row = ((GridView) main.findViewById(R.id.album_gridv)).getChildAt(0);
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Moves the paused clock past the long-press timeout, plus 100 ms, while the finger is
		// still down, so the long press fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	@Test
	public void longPressDeletesAlbumAfterConfirmation() throws Exception {
		File camera = folder("Camera", 2);
		folder("Trips", 1);
		MainActivity main = startMain();
		longPress(main);
		// The long press must not also count as a tap that opens the album.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Item 0 of the long-press menu leads to the delete confirmation, and close cancels it,
		// leaving the folder.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		clickInDialog(R.id.popup_close);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(camera.exists());

		longPress(main);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		clickInDialog(R.id.popup_determine);
		waitForToast("删除成功");
		assertFalse(camera.exists());
		// Each deleted picture is announced to the media scanner.
		assertTrue(scanned(new File(camera, "Camera1.jpg")));
		// Only Trips is left, now in row 0.
		assertEquals(1, main.albumAdapter.getCount());
		assertEquals("Trips", text(row(main, 0), R.id.name));
	}

	@Test
	public void albumThatCannotBeDeletedReportsFailure() throws Exception {
		File camera = folder("Camera", 2);
		// A named pipe is neither a file nor a folder to the delete, so it stays, and so does the
		// folder, as a file without the right to remove it would on a device.
		new ProcessBuilder("mkfifo", new File(camera, "cast").getPath()).start().waitFor();
		MainActivity main = startMain();
		longPress(main);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		clickInDialog(R.id.popup_determine);
		waitForToast("删除失败");
		// A failed delete still closes the confirmation and leaves the folder in place.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(camera.exists());
	}

	private static TextView title(MainActivity main) {
		return (TextView) main.findViewById(R.id.article_title);
	}

	@Test
	public void newAlbumFromMainScreenCopiesSelectedPictures() throws Exception {
		File camera = folder("Camera", 3);
		MainActivity main = startMain();
		// Confirming a name enters a picture-choosing mode that changes the title and hides the
		// new-album button.
		main.findViewById(R.id.new_picture).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.popup_picname)).setText("精选");
		clickInDialog(R.id.popup_determine);
		idle();
		assertEquals("请选择图片", title(main).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.new_picture).getVisibility());

		AlbumItemActivity page = openAlbum(main, 0);
		// In that mode the album page hides its edit button; a tap selects and conn_lay confirms.
		assertEquals(View.GONE, page.findViewById(R.id.folder_edit).getVisibility());
		tap(page, 2);
		page.findViewById(R.id.conn_lay).performClick();
		waitForToast("创建完成");
		// The source picture stays, so this is a copy, not a move.
		assertTrue(new File(camera, "Camera2.jpg").exists());
		assertTrue(new File(storage, "wsypic/精选/Camera2.jpg").exists());
		assertTrue(page.isFinishing());
		// The mode ends. The new album comes second because wsypic sorts after Camera.
		assertEquals("图片管理", title(main).getText().toString());
		assertEquals(2, main.albumAdapter.getCount());
		assertEquals("精选", text(row(main, 1), R.id.name));
	}

	@Test
	public void albumNameDialogRefusesEmptyNameAndCloseOrBackLeavesTheMode() throws Exception {
		folder("Camera", 1);
		MainActivity main = startMain();
		main.findViewById(R.id.new_picture).performClick();
		// An empty name is refused with a toast and the dialog stays open.
		clickInDialog(R.id.popup_determine);
		assertEquals("请输入相册的名字", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickInDialog(R.id.popup_close);
		idle();
		assertEquals("图片管理", title(main).getText().toString());

		main.findViewById(R.id.new_picture).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.popup_picname)).setText("精选");
		clickInDialog(R.id.popup_determine);
		idle();
		// Back while choosing leaves the mode without asking to exit, and the album page shows its
		// edit button again.
		main.onBackPressed();
		assertEquals("图片管理", title(main).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_picture).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, openAlbum(main, 0).findViewById(R.id.folder_edit).getVisibility());
	}

	@Test
	public void backAsksToExit() throws Exception {
		MainActivity main = startMain();
		main.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The message is read from the dialog's decor view because the dialog's content is not
		// part of the activity's views.
		assertEquals("您确定要退出吗?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.popup_content));
	}

	private void publishUpdateNote(int versionCode) throws Exception {
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.json");
		FileOutputStream out = new FileOutputStream(note);
		// The update check compares this versionCode with the app's own; the newer test writes 2
		// and the same-version test writes 1.
		out.write(("{\"versionCode\":" + versionCode + ",\"releaseNote\":\"修复了相册排序\","
				+ "\"downloadURL\":\"http://localhost/pic.apk\"}").getBytes("UTF-8"));
		out.close();
		System.setProperty("pgyer.update.url", note.toURI().toString());
	}

	/** The latest dialog that is not the loading one, waited for a bounded time. */
	private static AlertDialog waitForUpdateDialog() throws InterruptedException {
		// Waits at most 40 rounds of 50 ms. The loading dialog is a ProgressDialog, itself an
		// AlertDialog, so it is skipped, and null means no other dialog appeared.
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
		// The negative button carries the update label, and clicking it queues one download of the
		// note's URL.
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
		// Null means no update dialog appeared within the bounded wait.
		assertNull(waitForUpdateDialog());
	}
}
