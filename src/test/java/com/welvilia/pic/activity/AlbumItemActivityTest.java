/*
 * Drives the album page from end to end. Each test builds picture folders, starts the main screen
 * and opens an album by its row. It then checks the grid, the full-screen viewer, selection mode,
 * and the move, copy and delete jobs by what they do to files, PathDao records, toasts and the
 * main list's counts. Robolectric does not launch started activities, so the helpers take the next
 * started intent and build the target activity from it.
 */
package com.welvilia.pic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvilia.pic.R;
import com.welvilia.pic.database.PathDao;
import com.welvilia.pic.model.PathRecord;
import com.welvilia.pic.model.PicItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

public class AlbumItemActivityTest extends PicTestBase {

	private static String path(AlbumItemActivity page, int position) {
		// Reads the path from the page's loaded Album at that position, which is what the viewer's
		// pages are tagged with.
		return ((PicItem) page.album.getPicItems().get(position)).getPath();
	}

	@Test
	public void albumOpensAsGridAndBackCloses() throws Exception {
		folder("Camera", 3);
		MainActivity main = startMain();
		AlbumItemActivity page = openAlbum(main, 0);
		// text searches under the view it is given, so the title is looked up from the content
		// root.
		assertEquals("Camera", text(page.findViewById(android.R.id.content), R.id.title));
		assertEquals(3, page.adapter.getCount());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());

		// A second page is opened because the first one is already finishing.
		page = openAlbum(main, 0);
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	private static ViewPager view(AlbumItemActivity page, int position) {
		tap(page, position);
		// Pops the intent the tap sent, so the PhotoActivity is built with the same extras and
		// must open on the tapped position.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ViewPager pager = (ViewPager) Robolectric.buildActivity(PhotoActivity.class, intent).setup().get().findViewById(R.id.image_vp);
		assertEquals(position, pager.getCurrentItem());
		return pager;
	}

	@Test
	public void pictureOpensFullScreenOnThatPictureAndTapCloses() throws Exception {
		folder("Camera", 3);
		folder("Screens", 2);
		MainActivity main = startMain();
		// Row 1 is Screens because the provider walks folders in sorted order and the load keeps
		// first-seen order.
		AlbumItemActivity screens = openAlbum(main, 1);
		assertNotNull(view(screens, 1).findViewWithTag(path(screens, 1)));
		AlbumItemActivity camera = openAlbum(main, 0);
		ViewPager pager = view(camera, 2);
		View photo = pager.findViewWithTag(path(camera, 2));
		assertNotNull(photo);
		// A tap as the finger gives it: down, up, then the wait that tells it from a double tap.
		long now = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The photo view's context is the PhotoActivity, and a confirmed single tap finishes it.
		assertTrue(((PhotoActivity) photo.getContext()).isFinishing());
	}

	private static List recorded(AlbumItemActivity page) {
		// Each call reads the stored records through a new PathDao.
		return new PathDao(page).getAllPaths();
	}

	@Test
	public void selectionRecordsPathsAndLeavingClearsIt() throws Exception {
		folder("Camera", 3);
		AlbumItemActivity page = openAlbum(startMain(), 0);
		// The edit button turns on selection mode, where a tap selects a picture instead of
		// opening the viewer.
		page.findViewById(R.id.folder_edit).performClick();
		tap(page, 0);
		tap(page, 2);
		assertEquals(View.VISIBLE, page.findViewById(R.id.comm_lay).getVisibility());
		assertEquals(2, recorded(page).size());
		// A second tap on picture 2 deselects it and removes its record, which leaves only picture
		// 0's path.
		tap(page, 2);
		assertFalse(((PicItem) page.album.getPicItems().get(2)).isSelected());
		assertEquals(1, recorded(page).size());
		assertEquals(path(page, 0), ((PathRecord) recorded(page).get(0)).getPaths());

		// Done leaves selection mode, clearing both the records and the selection flags. Move,
		// copy and delete with nothing selected then each show the same toast, three in all.
		page.findViewById(R.id.folder_complete).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.comm_lay).getVisibility());
		assertEquals(0, recorded(page).size());
		assertFalse(((PicItem) page.album.getPicItems().get(0)).isSelected());
		page.findViewById(R.id.move).performClick();
		page.findViewById(R.id.copy).performClick();
		page.findViewById(R.id.delete).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("请先选择图片后再进行操作！", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.folder_edit).performClick();
		tap(page, 1);
		// In selection mode back leaves the mode and keeps the page open.
		page.onBackPressed();
		assertFalse(page.isFinishing());
		assertEquals(View.VISIBLE, page.findViewById(R.id.folder_edit).getVisibility());
		assertEquals(0, recorded(page).size());
	}

	/** Selects the first two pictures of the Camera album and presses move, copy or delete. */
	private static AlbumItemActivity pick(MainActivity main, int button) {
		AlbumItemActivity page = openAlbum(main, 0);
		page.findViewById(R.id.folder_edit).performClick();
		tap(page, 0);
		tap(page, 1);
		page.findViewById(button).performClick();
		// Lets the work that the button posted to the main looper run before the caller looks for
		// the popup or dialog.
		idle();
		return page;
	}

	/** The picker's row at position (0 is the new-album row), bound into the recycled view if one is given. */
	private static View pickerRow(AlbumItemActivity page, int position, View recycled) {
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pic_list);
		// Passing a recycled view shows whether binding resets state left over from the row that
		// was bound before.
		return list.getAdapter().getView(position, recycled, list);
	}

	@Test
	public void moveIntoAnotherAlbum() throws Exception {
		File camera = folder("Camera", 3);
		File trips = folder("Trips", 1);
		MainActivity main = startMain();
		AlbumItemActivity page = pick(main, R.id.move);
		View cameraRow = pickerRow(page, 1, null);
		// Row 1 is Camera, the source album, so its pick button is hidden.
		assertEquals(View.GONE, cameraRow.findViewById(R.id.pic_item_comm).getVisibility());
		// Trips is bound into Camera's recycled row, so the button must be made visible again, not
		// left hidden.
		View tripsRow = pickerRow(page, 2, cameraRow);
		assertEquals(View.VISIBLE, tripsRow.findViewById(R.id.pic_item_comm).getVisibility());
		assertEquals("Trips", text(tripsRow, R.id.pic_item_name));
		tripsRow.findViewById(R.id.pic_item_comm).performClick();
		waitForToast("移动成功");
		assertFalse(new File(camera, "Camera0.jpg").exists());
		assertTrue(new File(trips, "Camera0.jpg").exists());
		assertTrue(new File(trips, "Camera1.jpg").exists());
		// The moved file is announced to the media scanner.
		assertTrue(scanned(new File(trips, "Camera1.jpg")));
		assertTrue(page.isFinishing());
		// After the reload Camera has 3 - 2 = 1 picture and Trips has 1 + 2 = 3.
		assertEquals("1", text(row(main, 0), R.id.count));
		assertEquals("3", text(row(main, 1), R.id.count));
	}

	@Test
	public void copyIntoAnotherAlbum() throws Exception {
		File camera = folder("Camera", 3);
		File trips = folder("Trips", 1);
		MainActivity main = startMain();
		AlbumItemActivity page = pick(main, R.id.copy);
		pickerRow(page, 2, null).findViewById(R.id.pic_item_comm).performClick();
		waitForToast("复制成功");
		assertTrue(new File(camera, "Camera0.jpg").exists());
		assertTrue(new File(trips, "Camera0.jpg").exists());
		assertTrue(page.isFinishing());
		// A copy leaves Camera at 3 and raises Trips from 1 to 3.
		assertEquals("3", text(row(main, 0), R.id.count));
		assertEquals("3", text(row(main, 1), R.id.count));
	}

	@Test
	public void moveIntoNewAlbumAfterEmptyNameIsRefused() throws Exception {
		File camera = folder("Camera", 3);
		MainActivity main = startMain();
		AlbumItemActivity page = pick(main, R.id.move);
		// Row 0 opens the name dialog, and confirming with the name still empty is refused with a
		// toast while the dialog stays open.
		pickerRow(page, 0, null).performClick();
		clickInDialog(R.id.popup_determine);
		assertEquals("请输入相册名", ShadowToast.getTextOfLatestToast());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.popup_picname)).setText("旅行");
		clickInDialog(R.id.popup_determine);
		waitForToast("创建完成");
		// New albums are made under wsypic in external storage.
		File album = new File(storage, "wsypic/旅行");
		assertFalse(new File(camera, "Camera1.jpg").exists());
		assertTrue(new File(album, "Camera1.jpg").exists());
		assertTrue(page.isFinishing());
		// Two albums remain: Camera, with one picture left, and the new album.
		assertEquals(2, main.albumAdapter.getCount());
	}

	@Test
	public void deleteSelectedPictures() throws Exception {
		File camera = folder("Camera", 3);
		MainActivity main = startMain();
		AlbumItemActivity page = pick(main, R.id.delete);
		// Delete asks for confirmation before removing anything.
		clickInDialog(R.id.popup_determine);
		waitForToast("删除成功");
		assertFalse(new File(camera, "Camera0.jpg").exists());
		assertFalse(new File(camera, "Camera1.jpg").exists());
		assertTrue(new File(camera, "Camera2.jpg").exists());
		assertTrue(page.isFinishing());
		// Only Camera2.jpg is left, so the row count is 1.
		assertEquals("1", text(row(main, 0), R.id.count));
	}
}
