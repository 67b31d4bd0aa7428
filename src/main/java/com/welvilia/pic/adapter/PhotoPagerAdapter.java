/*
 * Pager adapter for a full-screen picture viewer. Each page is a PhotoView built on demand, which
 * loads the path at its position through ImageLoader and keeps that path in its tag. Tapping a
 * page hands off to PhotoTapListener. notifyDataSetChanged and getItemPosition work together
 * through a counter, so a refresh rebuilds the existing pages instead of keeping stale ones.
 */
package com.welvilia.pic.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welvilia.pic.R;
import com.welvilia.pic.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public final class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Holds String paths. The constructor replaces this empty list with the list passed in.
     */
    private List items = new ArrayList();

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    /**
     * How many of the coming getItemPosition calls still answer POSITION_NONE. It is set to the
     * item count on each notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;

    Activity activity;

    public PhotoPagerAdapter(Activity activity, ArrayList picPaths) {
        imageLoader = ImageLoader.getInstance();
        this.items = picPaths;
        this.activity = activity;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_for_pic)
                .showImageForEmptyUri(R.drawable.default_for_pic)
                .showImageOnFail(R.drawable.default_for_pic).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the PhotoView added in instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 数据刷新后，让已有页面重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one unit. With 3 items, a refresh makes the next 3 calls return
        // POSITION_NONE, so those pages are destroyed and rebuilt. Later calls fall back to the
        // default, POSITION_UNCHANGED.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        /*
         * 获取容器对象
         */
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        /*
         * 从列表中获取图片地址
         */
        String path = position < items.size() ? (String) items.get(position)
                : null;

        // path is null for a position past the end of items. The options name a placeholder for an
        // empty URI and for failures.
        imageLoader.displayImage(UriUtil.toFileUri(path), photoView, options);
        // 携带数据
        photoView.setTag(path);
        // The view itself is returned as the page key, and isViewFromObject matches it by
        // identity.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击关闭事件
        photoView.setOnViewTapListener(new PhotoTapListener(this));
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before the super call, because super makes the pager call
        // getItemPosition, and those calls use it up.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }
}
