/*
 * Handles the long-press menu. Its only item, index 0, opens a custom confirm dialog built from
 * the popup layout, with the question and OK text set in code. The confirm view gets a
 * DeleteConfirmListener carrying this dialog, the folder path and the album position. The close
 * view gets a DialogCancelListener. Any other index does nothing, and errors while building the
 * dialog go to the crash manager.
 */
package com.welvilia.pic.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.R;

final class DeleteDialogListener implements DialogInterface.OnClickListener {

    private final int position;

    private final String path;

    final AlbumLongClickListener parent;

    DeleteDialogListener(AlbumLongClickListener parent, String paths, int position) {
        this.parent = parent;
        this.path = paths;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                try {
                    View view = LinearLayout.inflate(
                            parent.adapter.context, R.layout.dialog_popup, null);
                    TextView contentText = (TextView) view
                            .findViewById(R.id.popup_content);
                    TextView okText = (TextView) view
                            .findViewById(R.id.popup_yes);
                    contentText.setText("您确定删除吗？");
                    okText.setText("确定");
                    // 样式处理
                    Dialog dialog = new Dialog(
                            parent.adapter.context,
                            R.style.selectorDialog);
                    // A touch outside the dialog does not close it, but setCancelable(true) still
                    // lets the back key cancel it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(view);
                    dialog.setCancelable(true);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    // The confirm listener receives the dialog so it can cancel it before
                    // deleting.
                    view.findViewById(R.id.popup_determine)
                            .setOnClickListener(new DeleteConfirmListener(this, dialog, path, position));
                    view.findViewById(R.id.popup_close)
                            .setOnClickListener(new DialogCancelListener(this, dialog));
                } catch (Exception e) {
                    PgyCrashManager.reportCaughtException(parent.adapter.context, e);
                }
                break;
            default:
                break;
        }
    }

}
