/*
 * Closes the delete confirm dialog by cancelling it, so nothing is deleted.
 */
package com.welvilia.pic.adapter;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {

    private final Dialog dialog;

    final DeleteDialogListener parent;

    DialogCancelListener(DeleteDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
