/*
 * Runs a confirmed album delete. It reaches the AlbumAdapter through the DeleteDialogListener and
 * AlbumLongClickListener chain. It closes the confirm dialog, shows the adapter's progress dialog
 * and deletes the folder recursively. On success it calls FileUtil.scanFile for each of the
 * album's picture paths, then schedules AlbumUpdateTask on a fresh Timer. On failure the task runs
 * at once on the calling thread, carrying the failure text.
 */
package com.welvilia.pic.adapter;

import android.app.Dialog;
import android.view.View;

import com.welvilia.pic.model.Album;
import com.welvilia.pic.model.PicItem;
import com.welvilia.pic.util.FileUtil;

import java.io.File;
import java.util.Timer;

final class DeleteConfirmListener implements View.OnClickListener {

    private final String path;

    private final Dialog dialog;

    private final int position;

    final DeleteDialogListener parent;

    DeleteConfirmListener(DeleteDialogListener parent, Dialog dialog, String path, int position) {
        this.parent = parent;
        this.dialog = dialog;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        parent.parent.adapter.progressDialog
                .setMessage("正在执行操作......");
        // 显示进度条对话框
        if (!parent.parent.adapter.progressDialog.isShowing()) {
            parent.parent.adapter.progressDialog.show();
        }
        // path is the folder text taken from the row, so the whole folder is removed, not just the
        // pictures listed in the album.
        boolean result = FileUtil
                .deleteRecursively(new File(path));
        if (result) {
            parent.parent.adapter.toastMessage = "删除成功";
            for (int index = 0; index < ((Album) parent.parent.adapter.albums
                    .get(position)).getPicItems().size(); index++) {
                FileUtil.scanFile(
                        ((PicItem) ((Album) parent.parent.adapter.albums
                                .get(position)).getPicItems()
                                .get(index)).getPath(),
                        parent.parent.adapter.context);
            }
            // 按图片数量计算通知相册更新的延迟，至少 1500 毫秒
            int number = ((Album) parent.parent.adapter.albums
                    .get(position)).getPicItems().size();
            // The delay grows with the picture count. 30 pictures give 1.0 * 1600 = 1600 ms and 60
            // give 3200 ms. 28 give 1493 ms, which is under the floor, so 1500 ms is used.
            // Dividing by a float matters, because int division would give 0 for any count below
            // 30.
            float ratio = number / 30.0F;
            long time = Math.round(ratio * 1600);
            parent.parent.adapter.timer = new Timer();
            if (time >= 1500L) {
                // Cancelling the earlier task means only the newest delete's broadcast goes out,
                // carrying the latest toast text.
                if (parent.parent.adapter.updateTask != null) {
                    parent.parent.adapter.updateTask.cancel();
                }
                parent.parent.adapter.updateTask = parent.parent.adapter.new AlbumUpdateTask();
                parent.parent.adapter.timer.schedule(
                        parent.parent.adapter.updateTask, time);
            } else {
                if (parent.parent.adapter.updateTask != null) {
                    parent.parent.adapter.updateTask.cancel();
                }
                parent.parent.adapter.updateTask = parent.parent.adapter.new AlbumUpdateTask();
                parent.parent.adapter.timer.schedule(
                        parent.parent.adapter.updateTask, 1500L);
            }
        } else {
            // On failure the update broadcast goes at once, with the failure message, and the
            // progress dialog is dismissed.
            parent.parent.adapter.toastMessage = "删除失败";
            parent.parent.adapter.new AlbumUpdateTask().run();
        }
    }

}
