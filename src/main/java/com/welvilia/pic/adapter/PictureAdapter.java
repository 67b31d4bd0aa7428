/*
 * List adapter for albums other than the current one. Each row shows an album's cover, count, name
 * and folder, but the row whose folder equals currentPath is hidden. A row click goes to
 * TransferClickListener with that row's folder. The package-private fields context, timer,
 * progressDialog, toastText and updateTask are shared with code outside this class for the update
 * flow that PictureUpdateTask finishes. setCurrentPath must be called before any row is bound,
 * because getView compares each folder against it.
 */
package com.welvilia.pic.adapter;

import android.app.Activity;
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

public final class PictureAdapter extends BaseAdapter {

    /**
     * Scratch value that each getView call rewrites. It is only meaningful for the row being
     * bound.
     */
    private String folderPath;
    
    Context context;

    /**
     * Folder to hide. getView calls equals on it, so a null value throws on the first bind.
     */
    String currentPath;
    
    /**
     * Read by PictureUpdateTask when it fires, not when it is created.
     */
    String toastText;
    
    /**
     * Must be set before PictureUpdateTask runs, because the task calls cancel on it without a
     * null check.
     */
    Timer timer;
    
    ProgressDialog progressDialog;

    private ImageLoader imageLoader=ImageLoader.getInstance();
    
    private LayoutInflater inflater;

    private List items;

    int selectedIndex;
    
    PictureUpdateTask updateTask;

    private DisplayImageOptions options;
    
    public PictureAdapter(Context context){
        this.context = context;
        progressDialog = new ProgressDialog(context);
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        /*
         * 初始化ImageLoader配置项
         */
        ImageLoaderConfiguration loaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY-2)//设置线程的优先级
                .denyCacheImageMultipleSizesInMemory()//拒绝缓存多个图片
                .discCacheFileNameGenerator(new Md5FileNameGenerator())//设置磁盘缓存文件名称
                .tasksProcessingOrder(QueueProcessingType.LIFO)//设置图片下载和显示的工作队列排序
                .memoryCacheExtraOptions(96, 120)
                .build();
        // Bitmaps held in memory are limited to 96 by 120 pixels by the extra options above.
        imageLoader.init(loaderConfiguration);
        // RGB_565 halves bitmap memory compared with a 4-byte format. IN_SAMPLE_INT decodes at a
        // whole-number reduction factor.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_for_pic)
                .showImageForEmptyUri(R.drawable.default_for_pic)
                .showImageOnFail(R.drawable.default_for_pic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
                .build();
    }
    
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * Expects Album objects, each with at least one PicItem. No refresh happens here.
     */
    public void setItems(List albums) {
        this.items = albums;
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int item) {
        return items.get(item);
    }

    @Override
    public long getItemId(int id){
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PictureViewHolder holder=null;
        // Only a freshly inflated row looks up its views. A recycled row reuses the holder from
        // its tag.
        if (view == null) {
            holder = new PictureViewHolder();
            view = inflater.inflate(R.layout.picture_adapter_item,parent,
                    false);  
            holder.container = (LinearLayout) view.findViewById(R.id.pic_item_comm);
            holder.cover = (ImageView) view.findViewById(R.id.pic_item_figure);
            holder.nameView = (TextView) view.findViewById(R.id.pic_item_name);
            holder.countView = (TextView) view.findViewById(R.id.pic_item_num);
            holder.pathsView = (TextView) view.findViewById(R.id.pic_item_paths);
            view.setTag(holder);
        } else {
            holder = (PictureViewHolder) view.getTag();
        }
        //获得当前图片地址   
        // -------------用于取得当前相册所存放的文件夹--------------------  
        String imagePath = ((PicItem)((Album)items.get(position))
                .getPicItems().get(0)).getPath();
        // The folder comes from cutting the cover path before the last place its returned name
        // occurs. For /sdcard/Pictures/x.png with the name x, the folder is /sdcard/Pictures/. A
        // name that is not found gives -1, and substring then throws.
        String fileName = FileUtil
                .getFileNameWithoutExtension((((PicItem)((Album)items.get(position))
                        .getPicItems().get(0))).getPath()); 
        int beginIndex = imagePath.lastIndexOf(fileName);  
        folderPath=imagePath.substring(0, beginIndex); 
        // The match must be exact, trailing slash included. The album stays in items and in
        // getCount, and only its container is hidden. The else branch is needed so a recycled row
        // that was hidden becomes visible again.
        if(currentPath.equals(folderPath)){//隐藏当前相册
           holder.container.setVisibility(View.GONE);
        } else {
           holder.container.setVisibility(View.VISIBLE);
        }
        // --------------------------------------------------------------  
        holder.countView.setText((((Album)items.get(position)).getPicCount())+"");
        holder.nameView.setText(((Album)items.get(position)).getName());
        holder.pathsView.setText(folderPath);
        // --------------------------------------------------------------  
        String paths = holder.pathsView.getText().toString();
        /*
         * 在此进行位图加载
         */
        imageLoader.displayImage("file://"+
                (((PicItem)((Album)items.get(position)).getPicItems()
                        .get(0))).getPath(),
                    holder.cover,options);
        // A new listener on every bind means a recycled row carries this row's folder, not the old
        // one.
        holder.container.setOnClickListener(new TransferClickListener(this, paths));
        return view;
    }
    /**
     * Fired by a Timer, so it runs off the main thread. It sends the update broadcast with
     * toastText as read at that moment, then finishes context. The context must be an Activity, or
     * the cast throws. Its timer is cancelled at the end, so the timer's thread ends.
     */
    final class PictureUpdateTask extends TimerTask{
        @Override
        public void run() {
            // 初始化意图对象
            Intent intent = new Intent("jason.broadcast.action");
            // 将数据存入意图
            intent.putExtra("data", "update");
            intent.putExtra("toast", toastText);
            // 将数据发送出去
            context.sendBroadcast(intent);
            // 关闭当前Activity
            ((Activity) context).finish();
            // 销毁进度条对话框
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            timer.cancel();
        }
    }

    /**
     * Row view cache kept in the row's tag. container is the part that is hidden for the current
     * album.
     */
    final class PictureViewHolder {

        LinearLayout container;

        ImageView cover;

        TextView nameView;

        TextView countView;

        TextView pathsView;
    }

     
    
}
