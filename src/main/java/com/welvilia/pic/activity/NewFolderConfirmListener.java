/*
 * Save button of the new-folder dialog. An empty name only shows a toast and keeps the dialog
 * open. Otherwise it closes the dialog, stores the name as picName and runs transferPictures with
 * the pending copy or move.
 */
package com.welvilia.pic.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class NewFolderConfirmListener implements View.OnClickListener {
	final NewFolderClickListener parent;
	private final EditText nameInput;
	private final Dialog dialog;

	NewFolderConfirmListener(final NewFolderClickListener parent, final EditText nameInput, final Dialog dialog) {
		this.parent = parent;
		this.nameInput = nameInput;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		if (nameInput.getText().toString().equals("")) {
			parent.activity.showToast("请输入相册名");
		} else {
			dialog.cancel();
			parent.activity.picName = nameInput.getText().toString();
			parent.activity.transferPictures(parent.activity.pendingAction);
		}
	}
}
