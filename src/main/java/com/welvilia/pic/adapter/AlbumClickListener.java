/*
 * Opens an album when its row is clicked. It hands the chosen Album to AlbumItemActivity through
 * the static FileUtil.store field. It passes the position as text, the title and the folder path
 * as extras, plus the pic flag and name when the adapter has them enabled. Any exception while
 * building or starting the intent goes to the crash manager instead of crashing the app.
 */
package com.welvilia.pic.adapter;

import android.content.Intent;
import android.view.View;

import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.activity.AlbumItemActivity;
import com.welvilia.pic.model.Album;
import com.welvilia.pic.util.FileUtil;

final class AlbumClickListener implements View.OnClickListener {

    private final String path;

    private final int position;

    final AlbumAdapter adapter;

    AlbumClickListener(AlbumAdapter adapter, int position, String paths) {
        this.adapter = adapter;
        this.position = position;
        this.path = paths;
    }

    @Override
    public void onClick(View view) {
        // 将当前相册内容传递到新的Activity
        try {
            Intent intent = new Intent(adapter.context, AlbumItemActivity.class);
            // The Album object travels through a static field, not as an extra, and it is set
            // before startActivity is called.
            FileUtil.store = (Album) adapter.albums
                    .get(position);
            // The position and the pic flag are put as strings, so the receiving side must read
            // them with getStringExtra.
            intent.putExtra("positions", position + "");
            intent.putExtra("title",
                    ((Album) adapter.albums.get(position)).getName());
            intent.putExtra("paths", path);
            if (adapter.picEnabled) {
                intent.putExtra("picboolean", "true");
                intent.putExtra("picname", adapter.picName);
            }
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(adapter.context, e);
        }
    }

}
