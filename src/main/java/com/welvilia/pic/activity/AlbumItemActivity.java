/*
 * Shows the images of one album in a grid and lets the user select some of them to copy, move or
 * delete. Selections are kept in the PathDao table, which AlbumItemClickListener writes. They are
 * read back either by transferPictures here or by the adapter of the folder picker that
 * showFolderPicker opens. The editMode field decides whether a tap opens PhotoActivity or toggles
 * a selection, and every way of leaving the screen clears the stored paths. After a copy or move,
 * FinishTask broadcasts an update for MainActivity and closes this screen.
 */
package com.welvilia.pic.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.R;
import com.welvilia.pic.adapter.ImageGridAdapter;
import com.welvilia.pic.adapter.PictureAdapter;
import com.welvilia.pic.database.PathDao;
import com.welvilia.pic.model.Album;
import com.welvilia.pic.model.PathRecord;
import com.welvilia.pic.model.PicItem;
import com.welvilia.pic.util.AlbumLoadTask;
import com.welvilia.pic.util.FileUtil;
import com.welvilia.pic.util.PopupDialog;
import com.welvilia.pic.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 相册详情页面的activity
 */
public class AlbumItemActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Taken from the shared FileUtil.store in onCreate, so the grid shows whatever that field
	 * holds when the screen opens. Its picture list indexes match grid positions and the checkId
	 * values stored in PathDao.
	 */
	Album album;// 相册列表
	ImageGridAdapter adapter;
	/**
	 * Mirrors the PicItem objects whose selected flag is set. AlbumItemClickListener adds and
	 * removes entries and checks contains first, so no item appears twice.
	 */
	ArrayList selectedItems;// 已选择的列表
	private GridView gridView;
	private TextView titleView;// 标题
	PictureAdapter albumListAdapter;
	// 相册路径
	private String sourcePath;
	private AlbumLoadTask loader;
	String picName;// 要创建的相册名称
	private String toastMessage;
	private FinishTask finishTask;
	private Timer timer;
	/**
	 * AlbumItemClickListener raises or lowers this on each toggle. Move, copy and delete refuse to
	 * act while it is 0.
	 */
	int selectedCount = 0;// 已选择图片数量
	/**
	 * Back and folder_complete both return this to 0. They also clear every selected flag and the
	 * PathDao table.
	 */
	int editMode = 0;// 操作模式 （0：未处于编辑模式 1：选择模式）
	/**
	 * Uses 0 for copy and 1 for move, matching the opType of transferPictures, which
	 * NewFolderConfirmListener passes on. The codes handed to showFolderPicker differ: 1 is move
	 * and 2 is copy.
	 */
	int pendingAction = 0;// 待操作的内容 （0：复制 1：移动）

	@Override
	public final void onBaseCallback() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_item_images);
		LinearLayout status = (LinearLayout) findViewById(R.id.status);// 标题栏
		// The status placeholder stays visible only when the brand differs from FileUtil.brand and
		// the SDK is KitKat or newer. Otherwise it is hidden.
		if (!Build.BRAND.equals(FileUtil.brand)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (FileUtil.getSdkVersion() < Build.VERSION_CODES.KITKAT) {
				status.setVisibility(View.GONE);
			}
		} else {
			status.setVisibility(View.GONE);
		}
		// 重写Activity动画
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		gridView = (GridView) findView(R.id.album_item_gridv);
		titleView = (TextView) findView(R.id.title);

		// An exception here, for example from null extras or a null album, is reported to the
		// crash service. The click listeners below are still attached.
		try {
			selectedItems = new ArrayList();
			final Intent intent = getIntent();
			album = FileUtil.store;// 获取相册列表
			adapter = new ImageGridAdapter(AlbumItemActivity.this);
			gridView.setAdapter(adapter);
			adapter.setItems(album.getPicItems());// 设置图片列表
			adapter.notifyDataSetChanged();// 通知更新图片列表
			// 判断是否处于编辑模式
			if (AlbumItemActivity.this.getIntent().getExtras().getString("picboolean") != null) {
				editMode = 1;
				findView(R.id.folder_edit).setVisibility(View.GONE);
				findView(R.id.folder_complete).setVisibility(View.GONE);
				adapter.setSelectionMode(1);
				adapter.notifyDataSetChanged();
			} else {
				editMode = 0;
			}
			titleView.setText(intent.getStringExtra("title"));// 设置标题
			sourcePath = intent.getStringExtra("paths");// 设置相册路径
			// This is the destination album name for the conn_lay copy. NewFolderConfirmListener
			// replaces it with the name the user types.
			picName = intent.getStringExtra("picname");
		} catch (final Exception e) {
			PgyCrashManager.reportCaughtException(AlbumItemActivity.this, e);
		}

		findView(R.id.back).setOnClickListener(this);
		findView(R.id.move).setOnClickListener(this);
		findView(R.id.copy).setOnClickListener(this);
		findView(R.id.delete).setOnClickListener(this);
		findView(R.id.conn_lay).setOnClickListener(this);
		findView(R.id.folder_edit).setOnClickListener(this);
		findView(R.id.folder_complete).setOnClickListener(this);

		final Intent intent = getIntent();
		final PathDao pathDao = new PathDao(AlbumItemActivity.this);
		// The click listener refills this one PathRecord for every selection it stores.
		final PathRecord pathRecord = new PathRecord();

		// 单击监听
		gridView.setOnItemClickListener(new AlbumItemClickListener(this,pathRecord,pathDao,intent));
	}

	/**
	 * 显示弹窗
	 * @param operation 操作类型
	 */
	private void showFolderPicker(int operation) {
		View view = View.inflate(AlbumItemActivity.this, R.layout.picture_list, null);

		// The popup fills the screen and is focusable. A background drawable is set together with
		// outside touch so that taps outside the list can dismiss it.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		/* 设置背景显示 */
		view.startAnimation(AnimationUtils.loadAnimation(AlbumItemActivity.this, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.pic_linear);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(AlbumItemActivity.this, R.anim.push_bottom_in));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		/* 设置布局显示 */
		popupWindow.setContentView(view);
		/* 设置弹出位置 */
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		/* 设置大小 */
		popupWindow.update();
		ListView listView = (ListView) view.findViewById(R.id.pic_list);// 相册列表
		albumListAdapter = new PictureAdapter(AlbumItemActivity.this);
		// 新建相册按钮
		View headerView = LayoutInflater.from(AlbumItemActivity.this).inflate(R.layout.item_new, null);
		listView.addHeaderView(headerView);
		listView.setAdapter(albumListAdapter);
		// The operation (1 move, 2 copy) and the current album path go to the adapter. Its
		// TransferClickListener uses them to choose the action and to strip the source directory
		// from each file path.
		albumListAdapter.setSelectedIndex(operation);
		albumListAdapter.setCurrentPath(sourcePath);

		// 新建相册单击监听
		headerView.setOnClickListener(new NewFolderClickListener(this));
		// The album list is filled asynchronously: AlbumLoadListener sets the adapter items and
		// hides this loading indicator when AlbumLoadTask reports back.
		try {
			showLoading("正在加载相册......");
			loader = AlbumLoadTask.newInstance();
			loader.setActivity(AlbumItemActivity.this);
			loader.setListener(new AlbumLoadListener(this));
			loader.execute(false);
		} catch (final Exception e) {
			PgyCrashManager.reportCaughtException(AlbumItemActivity.this, e);
		}
	}

	/**
	 * 转移图片
	 * @param opType 要执行的操作类型
	 */
	public final void transferPictures(final int opType) {
		try {
			showLoading("正在执行操作......");
			final PathDao pathDao = new PathDao(this);
			// 目标相册的路径
			String desPath = FileUtil.getPicDir(picName);
			String fileName;// 图片的名称
			String srcFileName;// 图片路径（带全路径）
			String desFileName;// 将要移动的图片的目标路径
			List pathRecords = pathDao.getAllPaths();// 将要移动的图片的列表
			for (int i = 0; i < pathRecords.size(); i++) {
				srcFileName = ((PathRecord) pathRecords.get(i)).getPaths();
				// 获取图片名称
				fileName = srcFileName.substring(0,srcFileName.lastIndexOf(FileUtil.getFileNameWithoutExtension(srcFileName)));
				fileName = srcFileName.replace(fileName, "");
				// 目标路径
				desFileName = desPath + fileName;
				boolean success = false;
				// 判断要执行的操作
				if (opType == 0) {// 复制
					success = FileUtil.copyFile(srcFileName, desFileName);
				} else if (opType == 1) {// 移动（重命名）
					success = FileUtil.renameFile(srcFileName, desFileName);
				}
				if (success) {
					FileUtil.scanFile(desPath + fileName, AlbumItemActivity.this);// 扫描新图片
					pathDao.clearPaths();// 清除相册路径
				}
			}
			// 设置完成后的提示
			toastMessage = "创建完成";
			// The delay grows with the number of files: 45 records give 1.5 * 1600 = 2400 ms,
			// while 10 records give 533 ms and fall back to 1500. The switch comes at 29 records,
			// since 28 give 1493 ms and 29 give 1547 ms.
			float ratio = pathRecords.size() / 30.0F;
			long delay = Math.round(ratio * 1600);
			// A new Timer is created per call. FinishTask therefore runs on that timer's thread,
			// not the main thread, and cancels the timer when it is done.
			timer = new Timer();

			// The finish delay is never shorter than 1500 ms. An earlier FinishTask is cancelled
			// first so only the newest one fires.
			if (delay >= 1500) {
				// 提示内容的显示时间
				if (finishTask != null) {
					finishTask.cancel();
				}
				finishTask = new FinishTask();
				timer.schedule(finishTask, delay);
			} else {
				// 提示内容的显示时间
				if (finishTask != null) {
					finishTask.cancel();
				}
				finishTask = new FinishTask();
				timer.schedule(finishTask, 1500);
			}
		} catch (final Exception e) {
			PgyCrashManager.reportCaughtException(AlbumItemActivity.this, e);
			hideLoading();
		}
	}

	/**
	 * 手机物理返回键
	 */
	@Override
	public void onBackPressed() {
		try {
			// 编辑模式下操作
			if (editMode == 1) {
				PathDao pathDao = new PathDao(this);
				// 判断是否携带picboolean参数
				if (getIntent().getExtras().getString("picboolean") != null) {
					closeActivity(AlbumItemActivity.this);
					pathDao.clearPaths();
				}
				editMode = 0;
				findView(R.id.folder_edit).setVisibility(View.VISIBLE);
				findView(R.id.folder_complete).setVisibility(View.GONE);
				List pathRecords = pathDao.getAllPaths();
				// 遍历已选择的
				for (int i = 0; i < pathRecords.size(); i++) {
					int index = Integer.parseInt(((PathRecord) pathRecords.get(i)).getCheckId());
					((PicItem) album.getPicItems().get(index)).setSelected(false);
					adapter.notifyDataSetChanged();
				}
				adapter.setSelectionMode(0);
				adapter.notifyDataSetChanged();
				findView(R.id.comm_lay).setVisibility(View.GONE);
				pathDao.clearPaths();
				selectedCount = 0;
			} else {
				// Outside selection mode, back leaves the screen and drops any stored selection.
				closeActivity(AlbumItemActivity.this);
				final PathDao pathDao = new PathDao(this);
				pathDao.clearPaths();
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(AlbumItemActivity.this, e);
		}
	}

	@Override
	public void onClick(final View v) {
		// A PathDao is built for each click because back and folder_complete both clear its table.
		final PathDao pathDao = new PathDao(this);
		switch (v.getId()) {
			case R.id.back:// 返回
				closeActivity(AlbumItemActivity.this);
				pathDao.clearPaths();
				break;

			// 选择模式下操作
			case R.id.folder_edit:
				try {
					// This only switches from browsing to selection and shows the complete button
					// in place of the edit button. A second tap does nothing.
					if (editMode == 0) {
						editMode = 1;
						findView(R.id.folder_edit).setVisibility(View.GONE);
						findView(R.id.folder_complete).setVisibility(View.VISIBLE);
						adapter.setSelectionMode(1);
						adapter.notifyDataSetChanged();
					}
				}catch (final Exception e){
					PgyCrashManager.reportCaughtException(AlbumItemActivity.this, e);
				}
				break;

			// 选择完成
			case R.id.folder_complete:
				try {
					// This does the same reset as back in selection mode, but never closes the
					// screen.
					if (editMode == 1) {
						editMode = 0;
						findView(R.id.folder_edit).setVisibility(View.VISIBLE);
						findView(R.id.folder_complete).setVisibility(View.GONE);
						List pathRecords = pathDao.getAllPaths();
						// 遍历已选择列表进行相关操作
						for (int i = 0; i < pathRecords.size(); i++) {
							int index = Integer.parseInt(((PathRecord) pathRecords.get(i)).getCheckId());
							((PicItem) album.getPicItems().get(index)).setSelected(false);
							adapter.notifyDataSetChanged();
						}
						adapter.setSelectionMode(0);
						adapter.notifyDataSetChanged();
						findView(R.id.comm_lay).setVisibility(View.GONE);
						pathDao.clearPaths();
						selectedCount = 0;
					}
				}catch (final Exception e){
					PgyCrashManager.reportCaughtException(AlbumItemActivity.this, e);
				}
				break;

			case R.id.move://移动
				// Showing the picker and setting pendingAction go together: the picker's row
				// adapter gets 1 for move, and a new folder created from its header uses
				// pendingAction 1.
				if (selectedCount != 0) {
					showFolderPicker(1);
					pendingAction = 1;// 待移动
				} else {
					showToast("请先选择图片后再进行操作！");
				}
				break;

			case R.id.copy:// 复制
				if (selectedCount != 0) {
					// For copy the picker gets 2 while pendingAction is 0, because the two
					// consumers use different codes.
					showFolderPicker(2);
					pendingAction = 0;// 待复制
				} else {
					showToast("请先选择图片后再进行操作！");
				}
				break;

			case R.id.delete:// 删除
				if (selectedCount != 0) {
					// 显示确认删除对话框
					PopupDialog dialog = new PopupDialog(AlbumItemActivity.this, "您确定要删除吗?", "确定", 2);
					dialog.getDialog().show();
				} else {
					showToast("请先选择图片后再进行操作！");
				}
				break;

			case R.id.conn_lay://移动或复制到新相册
				// 转移图片
				transferPictures(0);
				showLoading("正在执行操作......");
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 移动或复制结束后执行的任务
	 */
	final class FinishTask extends TimerTask {

		@Override
		public final void run() {
			// The data, pic and toast extras go to the receiver that MainActivity registers for
			// this action. toastMessage is read when the task runs, so it holds whatever
			// transferPictures last set.
			Intent intent = new Intent("sample.broadcast.action");
			intent.putExtra("data", "update");
			intent.putExtra("pic", "false");
			intent.putExtra("toast", toastMessage);
			AlbumItemActivity.this.sendBroadcast(intent);
			finish();
			// Calling cancel from inside the running task makes this the timer's last task, so its
			// background thread ends after this returns.
			timer.cancel();
		}
	}

}
