/*
 * Update-check listener for MainActivity. When an update exists, it parses the result into a
 * release bean and shows a dialog with the release note. The dialog's only button starts the
 * download through DownloadClickListener. When there is no update, nothing happens, and a parse or
 * dialog failure is reported to the crash manager.
 */
package com.welvilia.pic.activity;

import android.app.AlertDialog;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.UpdateManagerListener;

final class UpdateCheckListener extends UpdateManagerListener {

        final MainActivity activity;

        UpdateCheckListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onNoUpdateAvailable() {
        }
        @Override
        public final void onUpdateAvailable(String result) {
            try {
                AppBean bean = getAppBeanFromString(result);
                new AlertDialog.Builder(activity).setMessage(bean.getReleaseNote()).setNegativeButton("更新", new DownloadClickListener(this, bean)).show();
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(activity, e);
            }
        }
    }
