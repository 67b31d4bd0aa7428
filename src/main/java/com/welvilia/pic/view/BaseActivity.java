/*
 * Base for the app's screens with shared helpers. One ProgressDialog is made on first use and then
 * reused, so showLoading only updates the message when the dialog is already visible, and
 * hideLoading does nothing before the first showLoading. exitApp opens the confirmation
 * PopupDialog, and each subclass supplies onBaseCallback.
 */
package com.welvilia.pic.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.welvilia.pic.util.PopupDialog;

/**
 * 所有页面的基类：加载框、提示、退出确认
 */
public abstract class BaseActivity extends Activity {
	private ProgressDialog loadingDialog;// 加载框

	public abstract void onBaseCallback();

	public void showLoading(String message) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(message);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 退出确认对话框，确定后结束进程
	 */
	protected void exitApp() {
		new PopupDialog(this, "您确定要退出吗?", "确定", 3).getDialog().show();
	}

	public void closeActivity(Activity activity) {
		activity.finish();
	}
}
