/*
 * Grid adapter that shows one thumbnail per PicItem, loaded from its file path through the global
 * ImageLoader. Each cell has a check icon that follows the item's selected flag. selectionMode
 * decides whether that icon is visible. setItems and setSelectionMode only store their values, so
 * the caller must refresh the grid itself. Any exception while binding a cell is reported to the
 * crash manager.
 */
package com.welvilia.pic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.welvilia.pic.R;
import com.welvilia.pic.model.PicItem;

import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {

	/**
	 * Per-cell view cache, kept in the cell's tag.
	 */
	final class ViewHolder {
		ImageView	image;

		/**
		 * Holds the cell's selected state. The icon below is picked from it after each bind.
		 */
		CheckBox	checkBox;

		ImageView	checkIcon;
	}

	private Context context;
	private ImageLoader imageLoader;

	private LayoutInflater inflater;

	/**
	 * Starts empty so getCount works before setItems is called. Its entries must be PicItem
	 * objects.
	 */
	private List items = new ArrayList();

	private DisplayImageOptions options;
	
	/**
	 * selectionMode					选图模式
	 * 		0：隐藏勾选图标
	 * 		1：显示勾选图标
	 */
	private int selectionMode = 0;
	
	
	public ImageGridAdapter(final Context c) {
		context = c;
		inflater = LayoutInflater.from(c);
		imageLoader = ImageLoader.getInstance();
		// These options only name placeholders, caching, EXIF orientation and the displayer.
		// Decoding uses the global configuration set up at application start.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_for_pic)
				.showImageOnFail(R.drawable.default_for_pic)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setItems(final List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		String path;
		try {
			// A recycled cell already carries its holder. Only a freshly inflated cell looks up
			// its views.
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.album_item_images_item_view,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) view
						.findViewById(R.id.image_item);
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.check);
				holder.checkIcon = (ImageView) view
						.findViewById(R.id.check_un);
				view.setTag(holder);
			}
			// 获得当前图片地址
			path = ((PicItem) items.get(position)).getPath();
			imageLoader.displayImage("file://" + path, holder.image, options);
			// The CheckBox is set from the item first, then read back below to choose the icon
			// image.
			holder.checkBox.setChecked(((PicItem) items.get(position))
					.isSelected());
			/*
			 * 判断图片的选中状态 更改图片背景选中或未选中
			 */
			if(selectionMode == 0){
				holder.checkIcon.setVisibility(View.GONE);
			}else if(selectionMode == 1){
				holder.checkIcon.setVisibility(View.VISIBLE);
			}
			if (holder.checkBox.isChecked()) {
				holder.checkIcon
						.setImageResource(R.drawable.pictures_selected);
			} else {
				holder.checkIcon
						.setImageResource(R.drawable.picture_unselected);
			}
		} catch (Exception e) {
			// Whatever view exists is returned. It is null when the failure happened before
			// inflation finished.
			PgyCrashManager.reportCaughtException(context, e);
		}
		return view;
	}
}
