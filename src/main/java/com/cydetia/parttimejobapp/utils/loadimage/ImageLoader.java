/*
 * Loads bitmaps into ImageViews through one process-wide instance that shares a byte-sized
 * LruCache, a fixed thread pool and a task queue. displayImage tags the view, serves a cache hit
 * at once, and otherwise queues a Runnable, then submits a pool job that takes one queued task,
 * from the tail under LIFO or the head under FIFO. The task reads the file or downloads the bytes,
 * scales them through ImageUtils.sampleSize and caches the result. It then posts to the main
 * thread, which sets the bitmap only if the view's tag still equals the path.
 */
package com.cydetia.parttimejobapp.utils.loadimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类：内存缓存 + 线程池，按 FIFO 或 LIFO 顺序加载网络或本地图片
 */
public class ImageLoader {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built loader to other
     * threads.
     */
    private static volatile ImageLoader mInstance;

    private LruCache<String, Bitmap> mLruCache;
    private ExecutorService mThreadPool;
    /** 任务队列，LIFO 从队尾取，FIFO 从队头取 */
    private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
    private Type mType;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public enum Type {
        FIFO, LIFO
    }

    private ImageLoader(int threadCount, Type type) {
        // The cache budget is an eighth of the heap limit in bytes; a 256 MB limit gives a 32 MB
        // cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes entries in bytes to match that budget; a 1000-pixel-wide ARGB_8888 bitmap
                // has 4000 row bytes, so 750 rows weigh 3,000,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
        // At most threadCount loads run at once; later jobs wait inside the pool.
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        mType = type;
    }

    /**
     * Returns the one shared loader; the arguments of the first call win.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    /**
     * Shows path in imageView: at once from the cache, else after a background load. A load is
     * shown only if the view is still tagged with the same path. Null or empty path loads nothing.
     */
    public void displayImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // The tag is set before any early return, so a load still pending for this view's old path
        // sees a changed tag and does not overwrite it.
        imageView.setTag(path);
        if (path == null || path.length() == 0) {
            return;
        }
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // 尺寸在主线程读取；未布局时用 LayoutParams，仍未知则不缩放
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // If the view is not laid out yet, lp.width may be MATCH_PARENT or WRAP_CONTENT, both
        // negative; sampleSize treats any value of 0 or less as unknown and decodes at full size.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : (lp != null ? lp.width : 0);
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : (lp != null ? lp.height : 0);
        // Each add here is matched by exactly one execute below, so every pool job finds at least
        // one task to remove, although it may not be the task added with it.
        synchronized (mTaskQueue) {
            mTaskQueue.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = loadBitmap(path, isFromNet, width, height);
                    if (bitmap == null) {
                        return;
                    }
                    // The bitmap is cached even when the view has since moved to another path, so
                    // a later request for this path hits the cache.
                    mLruCache.put(path, bitmap);
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        // 每提交一次，线程池取一个任务执行
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (mTaskQueue) {
                    // Under LIFO the newest request runs first, so the rows that just scrolled
                    // into view load before the rows queued earlier.
                    task = mType == Type.LIFO ? mTaskQueue.removeLast() : mTaskQueue.removeFirst();
                }
                task.run();
            }
        });
    }

    /**
     * 下载 (isFromNet) 或读文件，按 ImageView 大小缩小；失败返回 null
     */
    private Bitmap loadBitmap(String path, boolean isFromNet, int width, int height) {
        HttpURLConnection conn = null;
        try {
            byte[] data = null;
            if (isFromNet) {
                // 整体读入内存，以便先读尺寸再缩放解码
                conn = (HttpURLConnection) new URL(path).openConnection();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
                in.close();
                data = bytes.toByteArray();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; the second pass decodes with the
            // sample size worked out from them. If the data cannot be read, decode returns null
            // and nothing is cached.
            options.inJustDecodeBounds = true;
            decode(path, data, options);
            options.inSampleSize = ImageUtils.sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return decode(path, data, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is closed on success and on failure alike; a file read leaves conn
            // null.
            if (conn != null) conn.disconnect();
        }
    }

    private Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(path, options);
    }
}
