/*
 * Broadcast receiver that changes MainActivity's screen state from intent extras. "data" equal to
 * "update" reloads albums, "picname" switches the adapter into picture-selection mode for that
 * name, "pic" switches it back, and "toast" shows a message. PopupDialog sends intents carrying
 * these extras. Each key is checked in turn, so one intent can trigger several changes.
 */
package com.welvilia.pic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pgyersdk.crash.PgyCrashManager;

final class MainReceiver extends BroadcastReceiver {

        final MainActivity activity;

        MainReceiver(MainActivity activity) {
            this.activity = activity;
        }
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
	            // An intent with no extras makes getExtras() return null; the exception is caught
	            // below and reported, and no later check runs.
	            if (intent.getExtras().getString("data") != null && intent.getExtras().getString("data").equals("update")) {
	            	activity.hideLoading();
	            	activity.loadAlbums();
	
	            }
	            if (intent.getExtras().getString("picname") != null) {
	
	            	activity.editMode = true;
	            	activity.currentPath = intent.getExtras().getString("picname");
	            	activity.titleText.setText("请选择图片");
	            	activity.newPictureButton.setVisibility(View.GONE);
	            	activity.albumAdapter.setPicInfo(activity.editMode, activity.currentPath);
	            	activity.albumAdapter.notifyDataSetChanged();
	            }
	            if (intent.getExtras().getString("pic") != null) {
	            	activity.newPictureButton.setVisibility(View.VISIBLE);
	            	activity.titleText.setText("图片管理");
	            	activity.editMode = false;
	            	// An empty path rather than null marks that no name is being chosen.
	            	activity.currentPath = "";
	            	activity.albumAdapter.setPicInfo(activity.editMode, activity.currentPath);
	            	activity.albumAdapter.notifyDataSetChanged();
	            }
	            if (intent.getExtras().getString("toast") != null) 
	            	activity.showToast(intent.getExtras().getString("toast"));
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(activity, e);
            }
        }
    }
