/*
 * List adapter for the album list. Each row shows an album's first picture as its cover, plus the
 * picture count, the name and the folder that holds it. Each row also gets click and long-click
 * listeners that open or delete that album. The listener classes in this package read and write
 * its package-private fields directly. The context, albums, progressDialog, timer, updateTask and
 * toastMessage fields are the shared state of the delete flow, which ends when AlbumUpdateTask
 * sends the update broadcast.
 */
package com.welvilia.pic.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.welvilia.pic.R;
import com.welvilia.pic.model.Album;
import com.welvilia.pic.model.PicItem;
import com.welvilia.pic.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class AlbumAdapter extends BaseAdapter {

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    final class AlbumViewHolder {
        LinearLayout container;

        ImageView cover;

        TextView nameView;

        TextView countView;

        TextView pathsView;
    }

    /**
     * Runs on the Timer thread after a delete, or at once when the delete fails. It reads
     * toastMessage when it fires, so whatever message was set last before then is sent. Its timer,
     * when a delete made one, is cancelled at the end, so the timer's thread ends.
     */
    final class AlbumUpdateTask extends TimerTask {
        @Override
        public void run() {

            // 初始化意图对象
            Intent intent = new Intent(
                    "jason.broadcast.action");
            // 将数据存入意图
            intent.putExtra("data", "update");
            intent.putExtra("toast", toastMessage);
            // 将数据发送出去
            context.sendBroadcast(intent);

            // 销毁进度条对话框
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // timer is null until the first successful delete creates one. On the failure path
            // this method is called directly, and any timer left by an earlier delete is cancelled
            // as well.
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Used to inflate rows. The listeners also use it to start activities, build dialogs and send
     * the broadcast.
     */
    Context context;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private LayoutInflater inflater;

    /**
     * Raw list of Album objects. Each Album needs at least one PicItem, because getView reads item
     * 0 for the cover and the folder.
     */
    List albums;

    /**
     * Replaced by a new Timer on each successful delete.
     */
    Timer timer;

    /**
     * Holds the most recently scheduled update. A new delete cancels it first, so an earlier
     * update that has not fired yet never runs.
     */
    AlbumUpdateTask updateTask;

    /**
     * Set to the success or failure text just before the update task is scheduled or run.
     */
    String toastMessage;

    /**
     * One dialog per adapter. It is shown during a delete and dismissed by AlbumUpdateTask.
     */
    ProgressDialog progressDialog;

    private DisplayImageOptions options;

    String picName;

    /**
     * picEnabled and picName are only forwarded by AlbumClickListener, and only when picEnabled is
     * true.
     */
    boolean picEnabled;

    public AlbumAdapter(Context context) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        inflater = LayoutInflater.from(context);
        albums = new ArrayList();
        /*
         * 初始化ImageLoader配置项
         */
        ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)// 设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()// 拒绝缓存多个图片
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 设置磁盘缓存文件名称
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
                .memoryCacheExtraOptions(96, 120)
                .build();
        // memoryCacheExtraOptions caps the bitmaps kept in the memory cache at 96 by 120 pixels.
        imageLoader.init(loaderConfiguration);
        // The placeholder drawable shows while loading, for an empty URI and on failure. RGB_565
        // stores 2 bytes per pixel instead of 4. IN_SAMPLE_INT decodes at a whole-number reduction
        // factor.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_for_pic)
                .showImageForEmptyUri(R.drawable.default_for_pic)
                .showImageOnFail(R.drawable.default_for_pic).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    public void setAlbums(List albums) {
        // Only swaps the list reference. The list view shows the new rows only after
        // notifyDataSetChanged is called.
        this.albums = albums;
    }

    public void setPicInfo(boolean picEnabled, String picName) {
        this.picEnabled = picEnabled;
        this.picName = picName;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AlbumViewHolder holder = null;
        if (view == null) {
            holder = new AlbumViewHolder();
            view = inflater.inflate(R.layout.ablums_adapter_item, parent, false);
            holder.container = (LinearLayout) view.findViewById(R.id.comm);
            holder.cover = (ImageView) view.findViewById(R.id.image);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.countView = (TextView) view.findViewById(R.id.count);
            holder.pathsView = (TextView) view.findViewById(R.id.paths);
            view.setTag(holder);
        } else {
            holder = (AlbumViewHolder) view.getTag();
        }
        // Appending an empty string turns the count into text. Passing the int directly would be
        // read as a string resource id.
        holder.countView.setText((((Album) albums.get(position)).getPicCount()) + "");
        holder.nameView.setText(((Album) albums.get(position)).getName());

        // -------------用于取得当前相册所存放的文件夹--------------------
        String imagePath = ((PicItem) ((Album) albums.get(position))
                .getPicItems().get(0)).getPath();
        // The folder is the cover path cut before the last place its returned name occurs. For
        // /sdcard/DCIM/a.jpg with the name a, lastIndexOf gives 13 and the folder is
        // /sdcard/DCIM/, trailing slash kept. If the name is not found, lastIndexOf gives -1 and
        // substring throws.
        String fileName = FileUtil
                .getFileNameWithoutExtension(((PicItem) ((Album) albums
                        .get(position)).getPicItems().get(0)).getPath());
        int beginIndex = imagePath.lastIndexOf(fileName);
        holder.pathsView.setText(imagePath.substring(0, beginIndex));
        // --------------------------------------------------------------
        /*
         * 在此进行位图加载
         */
        imageLoader.displayImage(
                "file://"
                        + ((PicItem) ((Album) albums.get(position)).getPicItems()
                        .get(0)).getPath(), holder.cover, options);
        // The folder text is read back from the view. It is the directory that a later delete
        // removes.
        String paths = holder.pathsView.getText().toString();
        // New listeners are attached on every bind, so a recycled row never keeps the position or
        // folder of the album it showed before.
        holder.container.setOnClickListener(new AlbumClickListener(this, position, paths));
        holder.container.setOnLongClickListener(new AlbumLongClickListener(this, paths, position));
        return view;
    }

}
