/*
 * Sets up the whole app once when it starts. It first registers the crash manager with this
 * application. It then builds and installs the one global ImageLoader configuration, and the
 * adapters' displayImage calls use that loader through ImageLoader.getInstance().
 */
package com.welvilia.pic;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;

public class PgyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PgyCrashManager.register(this);

		Context context = getApplicationContext();
		// Worker threads run two steps below normal priority. LIFO order starts the most recently
		// requested image first. The disk cache limit is 1024 * 1024 * 1024 = 1,073,741,824 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
				.denyCacheImageMultipleSizesInMemory()// 拒绝缓存多个图片
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())// 设置磁盘缓存文件名称
				.memoryCache(new WeakMemoryCache())
				.diskCacheSize(1024 * 1024 * 1024) // 1 GB 的磁盘缓存
				.tasksProcessingOrder(QueueProcessingType.LIFO)// 设置图片下载和显示的工作队列排序
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
    }
}
