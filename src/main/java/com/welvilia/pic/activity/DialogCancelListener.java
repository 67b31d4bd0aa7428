/*
 * Closes the new-folder dialog opened by NewFolderClickListener through cancel. picName and the
 * stored selection stay as they were.
 */
package com.welvilia.pic.activity;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final NewFolderClickListener parent;
	private final Dialog dialog;

	DialogCancelListener(final NewFolderClickListener parent, final Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		dialog.cancel();
	}
}
