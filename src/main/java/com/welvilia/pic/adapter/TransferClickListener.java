/*
 * Click handler for an album row in the folder picker. It reads every pending path from PathDao
 * and, by the adapter's selectedIndex (1 move, 2 copy), renames or copies each file into targetDir
 * and rescans the results. It then schedules the adapter's PictureUpdateTask on a new Timer, with
 * a delay that grows with the number of files.
 */
package com.welvilia.pic.adapter;

import android.view.View;

import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.database.PathDao;
import com.welvilia.pic.model.PathRecord;
import com.welvilia.pic.util.FileUtil;

import java.util.List;
import java.util.Timer;

/**
 * 转移点击监听器
 */
final class TransferClickListener implements View.OnClickListener {
	final PictureAdapter albumAdapter;
	// 目标相册路径
	private final String targetDir;

	TransferClickListener(PictureAdapter adapter, String dir) {
		albumAdapter = adapter;
		targetDir = dir;
	}

	@Override
	public final void onClick(View v) {
		try {
			// 获取相册路径并进行操作
			PathDao pathDao = new PathDao(albumAdapter.context);
			List pathRecords = pathDao.getAllPaths();
			// 30 files give 1600 ms and 60 give 3200 ms. Below 29 files the computed value is
			// under 1500 and the 1500 ms floor applies.
			float ratio = pathRecords.size() / 30.0F;
			long delay = Math.round(ratio*1600);
			albumAdapter.progressDialog.setMessage("正在执行操作......");
			if (!albumAdapter.progressDialog.isShowing()) {
				albumAdapter.progressDialog.show();
			}
			switch (albumAdapter.selectedIndex) {
				// 移动
				case 1:
					albumAdapter.timer = new Timer();

					for (int i = 0; i < pathRecords.size(); i++) {
						String srcFile = ((PathRecord) pathRecords.get(i)).getPaths();
						// 文件名称
						String fileName = srcFile.replace(albumAdapter.currentPath, "");
						if (FileUtil.renameFile(srcFile, targetDir + fileName)) {
							// Unlike the copy branch, a move rescans the source path as well,
							// since the file has left it.
							FileUtil.scanFile(srcFile, albumAdapter.context);
							FileUtil.scanFile(targetDir + fileName, albumAdapter.context);
							pathDao.clearPaths();
						}
					}
						albumAdapter.toastText = "移动成功";
						// 设置完成任务显示时间
						if (delay >= 1500) {
							if (albumAdapter.updateTask != null) {
								albumAdapter.updateTask.cancel();
							}
							albumAdapter.updateTask = albumAdapter.new PictureUpdateTask();
							albumAdapter.timer.schedule(albumAdapter.updateTask, delay);
						} else {
							if (albumAdapter.updateTask != null) {
								albumAdapter.updateTask.cancel();
							}
							albumAdapter.updateTask = albumAdapter.new PictureUpdateTask();
							albumAdapter.timer.schedule(albumAdapter.updateTask, 1500);
						}
					break;

				case 2: // 复制
					albumAdapter.timer = new Timer();
					for (int i = 0; i < pathRecords.size(); i++) {
						String srcFile = ((PathRecord) pathRecords.get(i)).getPaths();
						String fileName = srcFile.replace(albumAdapter.currentPath, "");
						if (FileUtil.copyFile(srcFile, targetDir + fileName)) {
							FileUtil.scanFile(targetDir + fileName, albumAdapter.context);
							pathDao.clearPaths();
						}
					}
					albumAdapter.toastText = "复制成功";
					// 设置完成任务显示时间
					if (delay >= 1500) {
						if (albumAdapter.updateTask != null) {
							albumAdapter.updateTask.cancel();
						}
						albumAdapter.updateTask = albumAdapter.new PictureUpdateTask();
						albumAdapter.timer.schedule(albumAdapter.updateTask, delay);
					} else {
						if (albumAdapter.updateTask != null) {
							albumAdapter.updateTask.cancel();
						}
						albumAdapter.updateTask = albumAdapter.new PictureUpdateTask();
						albumAdapter.timer.schedule(albumAdapter.updateTask, 1500);
					}
					break;
			}
		} catch (Exception e) {
			// Failures are reported to the crash service, and the progress dialog is dismissed.
			PgyCrashManager.reportCaughtException(albumAdapter.context, e);
			albumAdapter.progressDialog.dismiss();
		}
	}
}
