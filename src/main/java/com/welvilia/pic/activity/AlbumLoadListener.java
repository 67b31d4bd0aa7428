/*
 * Receives the albums loaded by AlbumLoadTask for the folder picker in AlbumItemActivity. It shows
 * them in the picker list and hides the loading indicator started by showFolderPicker.
 */
package com.welvilia.pic.activity;

import com.welvilia.pic.util.AlbumLoadTask.LoadCallback;

import java.util.List;

final class AlbumLoadListener implements LoadCallback {
	final AlbumItemActivity activity;

	AlbumLoadListener(final AlbumItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAlbumLoaded(final List albums) {
		activity.albumListAdapter.setItems(albums);
		activity.albumListAdapter.notifyDataSetChanged();
		activity.hideLoading();
	}
}
