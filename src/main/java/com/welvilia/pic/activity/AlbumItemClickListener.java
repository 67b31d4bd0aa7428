/*
 * Handles taps on the album grid. Outside selection mode it copies every image path into the
 * shared FileUtil.picPaths list and opens PhotoActivity at the tapped position. In selection mode
 * it toggles the tapped PicItem, records or removes it in PathDao, keeps selectedCount and
 * selectedItems in step, and shows or hides the action bars.
 */
package com.welvilia.pic.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.R;
import com.welvilia.pic.database.PathDao;
import com.welvilia.pic.model.PathRecord;
import com.welvilia.pic.model.PicItem;
import com.welvilia.pic.util.FileUtil;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumItemActivity activity;
	private final PathRecord selectionItem;
	private final PathDao selectionManager;
	private final Intent intent;

	AlbumItemClickListener(final AlbumItemActivity activity, final PathRecord selectionItem, final PathDao selectionManager, final Intent intent) {
		this.activity = activity;
		this.selectionItem = selectionItem;
		this.selectionManager = selectionManager;
		this.intent = intent;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			// 非选择模式
			if (activity.editMode == 0) {
				// PhotoActivity pages through FileUtil.picPaths, so the list is rebuilt in album
				// order. That makes extra_index equal to the grid position.
				FileUtil.picPaths.clear();
				for (int i = 0; i < activity.album.getPicItems().size(); i++) {
					FileUtil.picPaths.add(((PicItem) activity.album.getPicItems().get(i)).getPath());
				}
				// 使用PhotoActivity显示大图
				Intent intent = new Intent(activity, PhotoActivity.class);
				intent.putExtra("extra_index", position);
				activity.startActivity(intent);
				// 选择模式
			} else if (activity.editMode == 1) {
				// The checkbox is read as the state before this tap. The item is set to the
				// opposite, and the branch below treats unchecked as a new selection.
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
				((PicItem) activity.album.getPicItems().get(position)).setSelected(!checkBox.isChecked());
				activity.adapter.notifyDataSetChanged();
				// 选择
				if (!checkBox.isChecked()) {
					activity.selectedCount += 1;
					// 添加数据到数据库
					selectionItem.setCheckId(position + "");
					selectionItem.setPaths(((PicItem) activity.album.getPicItems().get(position)).getPath());
					selectionManager.insertPath(selectionItem);
					// conn_lay, the bar that copies into the named album, appears only when the
					// screen was opened with picboolean.
					if (intent.getExtras().getString("picboolean") != null) {
						activity.findView(R.id.conn_lay).setVisibility(View.VISIBLE);
					}
					activity.findView(R.id.comm_lay).setVisibility(View.VISIBLE);
				} else {// 取消选择
					activity.selectedCount -= 1;
					selectionItem.setCheckId(position + "");
					selectionManager.deletePath(selectionItem);
					// When the last selection is removed, both bars are hidden.
					if (activity.selectedCount == 0) {
						// 隐藏连线
						activity.findView(R.id.comm_lay).setVisibility(View.GONE);
						activity.findView(R.id.conn_lay).setVisibility(View.GONE);
					}
				}
				// 将选择的图片添加到集合中
				if (((PicItem) activity.album.getPicItems().get(position)).isSelected()) {
					if (!activity.selectedItems.contains(activity.album.getPicItems().get(position))) {
						activity.selectedItems.add((PicItem) activity.album.getPicItems().get(position));
					}
				} else {
					if (activity.selectedItems.contains(activity.album.getPicItems().get(position))) {
						activity.selectedItems.remove(activity.album.getPicItems().get(position));
					}
				}
			}
		} catch (final Exception e) {
			PgyCrashManager.reportCaughtException(activity, e);
		}
	}
}
