/*
 * Start screen that lists all albums in a grid. onCreate clears leftover selections in PathDao and
 * wires the update and new-folder buttons. It then registers MainReceiver for two broadcast
 * actions and loads the albums through AlbumLoadTask with a PicListCallback. Back in edit mode
 * resets the title, path and adapter state; otherwise it exits the app.
 */
package com.welvilia.pic.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.welvilia.pic.R;
import com.welvilia.pic.adapter.AlbumAdapter;
import com.welvilia.pic.database.PathDao;
import com.welvilia.pic.util.AlbumLoadTask;
import com.welvilia.pic.util.FileUtil;
import com.welvilia.pic.util.PopupDialog;
import com.welvilia.pic.view.BaseActivity;

/**
 * APP主文件Activity
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private GridView albumGrid;// 相册列表
    /**
     * Reset to an empty string when edit mode ends, and passed together with editMode to
     * AlbumAdapter.setPicInfo.
     */
    String currentPath;// 当前展示的相册的路径
    boolean editMode = false;// 是否属于编辑模式
    private ImageView editButton;// 编辑按钮
    AlbumAdapter albumAdapter;
    private Button updateButton;// 更新按钮
    ImageView newPictureButton;// 新建相册按钮
    TextView titleText;// 标题
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver updateReceiver = new MainReceiver(this);
    private AlbumLoadTask loader;

    @Override
    public final void onBaseCallback() {
    }

    /**
     * 启动程序时加载相册
     */
    final void loadAlbums() {
        // Each call starts a fresh AlbumLoadTask bound to this activity and a new PicListCallback,
        // so the update button can reload repeatedly. Exceptions while starting it are only
        // reported.
        try {
            showLoading("正在加载相册......");
            loader = AlbumLoadTask.newInstance();
            loader.setActivity(MainActivity.this);
            loader.setListener(new PicListCallback(this));
            loader.execute(false);
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(MainActivity.this, e);
        }
    }

    /**
     * 手机物理按钮返回键
     */
    @Override
    public void onBackPressed() {
        try {
            // In edit mode, back returns to the normal album view instead of leaving. The
            // new-album button comes back, the title is reset, and the adapter is told that edit
            // mode is off with no current path.
            if (editMode) {
                newPictureButton.setVisibility(View.VISIBLE);
                titleText.setText("图片管理");
                editMode = false;
                currentPath = "";
                albumAdapter.setPicInfo(editMode, currentPath);
                albumAdapter.notifyDataSetChanged();
            } else {
                exitApp();
            }
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(MainActivity.this, e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update:// 更新按钮
                // 加载相册
                loadAlbums();
                break;

            case R.id.new_picture:// 新建相册按钮
                // 弹窗提示输入相册名称
                PopupDialog alertDialog = new PopupDialog(MainActivity.this, "新建图片文件夹", "保存", 1);
                alertDialog.getDialog().show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 布局显示样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // The crash manager is registered before the rest of setup, so exceptions reported later
        // by this activity have it in place.
        PgyCrashManager.register(this);
        LinearLayout status = (LinearLayout) findViewById(R.id.status);// 获取需要设置的layout
        // Same status bar rule as AlbumItemActivity: the placeholder is shown only for other
        // brands on KitKat or newer.
        if (!Build.BRAND.equals(FileUtil.brand)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (FileUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {// 设置低于4.4版本手机上的顶部view GONE掉
                status.setVisibility(View.GONE);
            }
        } else {
            status.setVisibility(View.GONE);
        }
        // 重写Activity动画
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Selections left in PathDao from earlier use are dropped, so AlbumItemActivity starts
        // with none.
        new PathDao(this).clearPaths();

        albumGrid = (GridView) findView(R.id.album_gridv);
        updateButton = (Button) findView(R.id.update);
        newPictureButton = (ImageView) findView(R.id.new_picture);
        editButton = (ImageView) findView(R.id.folder_edit);
        titleText = (TextView) findView(R.id.article_title);
        albumAdapter = new AlbumAdapter(this);
        albumGrid.setAdapter(albumAdapter);

        updateButton.setOnClickListener(this);

        // This receives FinishTask's broadcast from AlbumItemActivity and the "jason" broadcasts of
        // PopupDialog and the adapters. It is paired with unregisterReceiver in onDestroy, and
        // removing either side unbalances the registration.
        final IntentFilter filter = new IntentFilter("sample.broadcast.action");
        filter.addAction("jason.broadcast.action");
        registerReceiver(updateReceiver, filter);

        newPictureButton.setOnClickListener(this);// 新建相册按钮
        // This is the first load; the update button repeats the same call.
        loadAlbums();
        // Results of the update check are delivered to UpdateCheckListener.
        PgyUpdateManager.register(MainActivity.this, new UpdateCheckListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }
}
