/*
 * Builds a confirmation dialog from the popup layout whose buttons act according to type. Results
 * reach the main screen as broadcast extras that MainReceiver reads. Deletion runs as DeleteTask
 * on a Timer, and DeleteTask then schedules DismissTask on the same timer. The two tasks share
 * toastMessage and dismissTask, and DismissTask cancels the timer when it finishes.
 */
package com.welvilia.pic.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilia.pic.R;
import com.welvilia.pic.database.PathDao;
import com.welvilia.pic.model.PathRecord;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class PopupDialog implements View.OnClickListener {

	private Activity activity;
	private Dialog dialog = null;
	private View view;

	private TextView contentView;
	private TextView yesButton;
	private EditText  picNameInput;
	// 1: album name input, 2: delete stored paths, 3: exit
	private int type;
	private DismissTask dismissTask;
	private Timer timer;
	private String toastMessage;
	private ProgressDialog progressDialog;
	
	public PopupDialog(Activity activity, String content, String yes, int type) {
		
		
		this.activity = activity;
		this.type = type;
		progressDialog = new ProgressDialog(this.activity);
		this.view = LinearLayout.inflate(this.activity,
				R.layout.dialog_popup, null);
		this.contentView = (TextView) findView(R.id.popup_content);
		this.yesButton = (TextView) findView(R.id.popup_yes);
		this.picNameInput = (EditText) findView(R.id.popup_picname);
		findView(R.id.popup_determine).setOnClickListener(this);
		findView(R.id.popup_close).setOnClickListener(this);
		
		this.contentView.setText(content);
		this.yesButton.setText(yes);
		if(this.type == 1){
			this.picNameInput.setVisibility(View.VISIBLE);			
		}else{
			this.picNameInput.setVisibility(View.GONE);
		}
		this.dialog = new Dialog(this.activity,R.style.selectorDialog);
		// Touching outside does not close the dialog, but the back key still cancels it.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setContentView(this.view);
		this.dialog.setCancelable(true);
	}

	private View findView(int id) {
		return this.view.findViewById(id);
	}

	public Dialog getDialog() {
		return this.dialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.popup_close:
			this.dialog.cancel();
			// Closing a name prompt broadcasts "pic", so the main screen leaves selection mode.
			if (this.type == 1) {
				Intent intent = new Intent("jason.broadcast.action");
				intent.putExtra("pic", "false");
				this.activity.sendBroadcast(intent);
			}
			break;
		case R.id.popup_determine:
			switch (this.type) {
			case 1:
				// An empty name keeps the dialog open and shows a prompt. Any other text, even
				// spaces, is sent as "picname".
				if(this.picNameInput.getText().toString().equals("")){
					Toast.makeText(this.activity, "请输入相册的名字", Toast.LENGTH_SHORT).show();
				}
				else{
					dialog.cancel();
					Intent intent = new Intent("jason.broadcast.action");
					intent.putExtra("picname", this.picNameInput.getText().toString());
					activity.sendBroadcast(intent);
				}
				break;
			case 2:
				this.dialog.cancel();
				
				// A new Timer is created for each confirm; DismissTask cancels it after it
				// finishes.
				timer = new Timer();
				progressDialog.setMessage("正在执行操作......");
            	if(!progressDialog.isShowing()){
                    progressDialog.show();
            	}
				// The files are deleted on the timer's thread, so the progress dialog shows meanwhile.
				timer.schedule(new DeleteTask(), 0);
				break;
			case 3:
				System.exit(0);
				break;
			}
			break;
		}
	}

	// deletes the stored paths, then schedules DismissTask on the same timer
	final class DeleteTask extends TimerTask {
		@Override
		public final void run() {
			PathDao pathDao = new PathDao(activity);
			List pathList = pathDao.getAllPaths();
			// delay grows with the number of stored paths
			float ratio = (float) pathList.size() / 30;
			int time = Math.round(ratio * 1200);
			boolean deleted = true;
			for (int i = 0; i < pathList.size(); i++) {
				if (FileUtil
						.deleteRecursively(new File(((PathRecord) pathList
								.get(i)).getPaths()))) {
					// Only a successful delete is followed by a rescan and by clearPaths, which
					// empties the whole table.
					FileUtil.scanFile(((PathRecord) pathList.get(i))
							.getPaths(), activity);
					pathDao.clearPaths();
				} else {
					// One failed path makes the final message the failure text.
					deleted = false;
				}
			}
			toastMessage = deleted ? "删除成功" : "删除失败";
			if(time >= 1200){
				// Any dismissal still pending is cancelled, so only the newest DismissTask runs.
				if (dismissTask != null) {
					dismissTask.cancel();
				}
				dismissTask = new DismissTask();
				timer.schedule(dismissTask, time);
			}
			else{
				if (dismissTask != null) {
					dismissTask.cancel();
				}
				dismissTask = new DismissTask();
				timer.schedule(dismissTask, 1100);
			}
		}
	}

	// notifies the main screen, closes the activity and hides the progress dialog
	final class DismissTask extends TimerTask {
		@Override
		public final void run() {
			// DeleteTask set toastMessage before it scheduled this task.
			Intent intent = new Intent("jason.broadcast.action");
			intent.putExtra("data", "update");
			intent.putExtra("toast", toastMessage);
			activity.sendBroadcast(intent);
			activity.finish();
        	if(progressDialog.isShowing()){
        	    progressDialog.dismiss();
        	}
			// Cancelling the timer ends its thread, and nothing more can be scheduled on it.
			timer.cancel();
		}

	}

}
