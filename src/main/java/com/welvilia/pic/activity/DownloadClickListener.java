/*
 * Dialog button handler that starts an update download: any click passes the owning listener's
 * activity and the release's download URL to startDownloadTask.
 */
package com.welvilia.pic.activity;

import android.content.DialogInterface;

import com.pgyersdk.javabean.AppBean;

final class DownloadClickListener implements DialogInterface.OnClickListener {

        private final AppBean bean;
        final UpdateCheckListener parent;


        DownloadClickListener(UpdateCheckListener parent, AppBean bean) {
            this.parent = parent;
            this.bean = bean;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The button index is ignored, so any button wired to this listener downloads.
            UpdateCheckListener.startDownloadTask(parent.activity, bean.getDownloadURL());
        }

	}
