/*
 * Queries image rows from the media store on a background thread and groups them into Albums, one
 * per folder, in the order each folder first appears; onPostExecute passes the list to the
 * listener on the main thread. setActivity must be called before execute, because doInBackground
 * takes the content resolver from that activity.
 */
package com.welvilia.pic.util;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.welvilia.pic.model.Album;
import com.welvilia.pic.model.PicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 后台查询媒体库，按文件夹把图片分成相册
 */
public final class AlbumLoadTask extends AsyncTask<Boolean, Void, List> {

	public interface LoadCallback {
		void onAlbumLoaded(List albums);
	}

	private Activity activity;
	private LoadCallback listener;

	public static AlbumLoadTask newInstance() {
		return new AlbumLoadTask();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setListener(LoadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected List doInBackground(Boolean... params) {
		List albums = new ArrayList();
		HashMap folders = new HashMap();// 文件夹路径 -> 相册
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		// No cursor gives an empty album list, not null.
		if (cursor == null) {
			return albums;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// The trailing slash is kept, so /sdcard/DCIM/Camera/a.jpg maps to
			// /sdcard/DCIM/Camera/; the map key is the full folder, not the bucket name shown for
			// the album.
			String folder = path.substring(0, path.lastIndexOf("/") + 1);
			Album album = (Album) folders.get(folder);
			if (album == null) {
				album = new Album();
				album.setName(cursor.getString(2));
				folders.put(folder, album);
				albums.add(album);
			}
			PicItem item = new PicItem();
			item.setName(cursor.getString(1));
			item.setPath(path);
			album.getPicItems().add(item);
		}
		cursor.close();
		return albums;
	}

	@Override
	protected void onPostExecute(List albums) {
		listener.onAlbumLoaded(albums);
	}
}
