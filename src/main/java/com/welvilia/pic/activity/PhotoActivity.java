/*
 * Full-screen pager over image paths. It takes the shared FileUtil.picPaths list, which
 * AlbumItemClickListener fills just before starting it, and hands it to PhotoPagerAdapter. The
 * pager opens at the extra_index position and tracks the visible page in currentIndex.
 */
package com.welvilia.pic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.welvilia.pic.R;
import com.welvilia.pic.adapter.PhotoPagerAdapter;
import com.welvilia.pic.util.FileUtil;
import com.welvilia.pic.view.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览的页面
 */
public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private ArrayList pictureList = new ArrayList();// 图片列表
	private int currentIndex = 0;// 当前图片的索引号
	private PhotoPagerAdapter pagerAdapter = null;// 图片浏览视图适配器
	private ViewPager viewPager = null;// 图片浏览ViewPager引用

	@Override
	public final void onBaseCallback() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 是否显示标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		setContentView(R.layout.activity_image_browse);
		viewPager = (ViewPager) findViewById(R.id.image_vp);

		// 获取图片路径，初始化图片列表
		final Intent in = getIntent();
		// pictureList becomes the same list object as FileUtil.picPaths, so its order is the album
		// order built by the grid click.
		pictureList = FileUtil.picPaths;
		// If the extra is missing, the pager opens at the first image.
		currentIndex = in.getIntExtra("extra_index", 0);// 获取当前位置
		// 初始化图片浏览视图适配器
		pagerAdapter = new PhotoPagerAdapter(PhotoActivity.this, pictureList);
		viewPager.setAdapter(pagerAdapter);// 设置ViewPager的适配器
		viewPager.setOnPageChangeListener(this);
		// The adapter is set before setCurrentItem so the requested index exists when the pager
		// jumps to it.
		viewPager.setCurrentItem(currentIndex);// 设置ViewPager当前项
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {

		// Kept in step with swipes, so currentIndex names the image on screen.
		currentIndex = position;
	}

}
