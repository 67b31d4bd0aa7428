/*
 * Album-load callback that gives the loaded list to MainActivity's album adapter, redraws it, then
 * hides the loading indicator.
 */
package com.welvilia.pic.activity;

import com.welvilia.pic.util.AlbumLoadTask;

import java.util.List;

final class PicListCallback implements AlbumLoadTask.LoadCallback {
        final MainActivity activity;
        PicListCallback(MainActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onAlbumLoaded(List albums) {
            activity.albumAdapter.setAlbums(albums);
            activity.albumAdapter.notifyDataSetChanged();
            activity.hideLoading();
        }
    }
