/*
 * Header row of the folder picker in AlbumItemActivity. Tapping it opens a dialog built from
 * dialog_popup with the name field shown. Its save button goes to NewFolderConfirmListener, which
 * starts the transfer into the typed folder, and its close button goes to DialogCancelListener.
 */
package com.welvilia.pic.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.R;

final class NewFolderClickListener implements View.OnClickListener {
	final AlbumItemActivity activity;

	NewFolderClickListener(final AlbumItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		try {
			View popup = LinearLayout.inflate(activity, R.layout.dialog_popup, null);// 获取弹窗视图
			TextView contentText = (TextView) popup.findViewById(R.id.popup_content);// 弹窗内容
			TextView okText = (TextView) popup.findViewById(R.id.popup_yes);// "确定"按钮的文本
			final EditText textPopup = (EditText) popup.findViewById(R.id.popup_picname);// 弹窗输入框（相册名称）
			contentText.setText("新建图片文件夹");
			okText.setText("保存");
			textPopup.setVisibility(View.VISIBLE);
			// 设置弹窗的样式
			final Dialog dialog = new Dialog(activity, R.style.selectorDialog);
			// Taps outside do not close the dialog, but setCancelable(true) still lets back cancel
			// it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(popup);
			dialog.setCancelable(true);
			if (!dialog.isShowing()) {
				dialog.show();// 显示弹窗
			}

			// The listeners are attached after show(), and both receive the same dialog instance
			// so either one can cancel it.
			popup.findViewById(R.id.popup_determine).setOnClickListener(new NewFolderConfirmListener(this, textPopup, dialog));
			popup.findViewById(R.id.popup_close).setOnClickListener(new DialogCancelListener(this, dialog));
		} catch (final Exception e) {
			PgyCrashManager.reportCaughtException(activity, e);
		}
	}
}
