/*
 * Loads images from URLs into Drawables on a bounded thread pool and hands them back on the main
 * thread. Each load first checks a URL-keyed map of soft references. A hit whose Drawable is still
 * reachable is returned at once on the calling thread. Otherwise a LoadImageTask downloads,
 * decodes and caches the image, then posts the result or the exception through a main-looper
 * Handler. getInstance keeps one shared loader and stores the latest Context for error toasts.
 */
package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {
    private static final String TAG = "AsyncImageLoader";
    /**
     * Replaced by every getInstance call; the ImageView overload's error toast uses whichever
     * Context was passed last.
     */
    private static Context context;
    
    private ThreadPoolExecutor mPoolExecutor;
    /**
     * Synchronized because pool threads write it while callers read it. Soft references let the
     * runtime drop Drawables under memory pressure, which turns a later lookup into a fresh
     * download.
     */
    private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * Bound to the main looper, so the posted callbacks run on the UI thread whatever thread built
     * the loader.
     */
    private Handler mMainThreadHandler;
    
    private static AsyncImageLoader aiLoad;
    
    /**
     * Creates the shared loader with the default pool on the first call only; later calls return
     * the same instance.
     */
    public static AsyncImageLoader getInstance(Context ctx){
    	if(null==aiLoad){
    		aiLoad= new AsyncImageLoader();
    	}
    	context = ctx;
    	return aiLoad;
    }
    
    public AsyncImageLoader() {
        this(5, 20);
    }
    
    public AsyncImageLoader(int maxPoolSize, int queueSize) {
        // Two core threads, with a 3-second keep-alive for extra threads. With a bounded queue,
        // threads beyond the core start only when the queue is full. With the defaults, 2 tasks
        // run, 20 wait, up to 3 more threads start, and the next task drops the oldest queued one,
        // whose callback is then never called.
        this(2, maxPoolSize, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(queueSize), new ThreadPoolExecutor.DiscardOldestPolicy());
    }
 
    public AsyncImageLoader(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        mPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        mMainThreadHandler = new Handler(Looper.getMainLooper());
    }
    
    public void loadDrawable(final String imgUrl, final ImageCallback imageCallback) {
        
        // The reference found here may already be cleared, in which case the image is downloaded
        // again.
        if (imageCache.containsKey(imgUrl)) {
            SoftReference<Drawable> softReference = imageCache.get(imgUrl);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                Log.d(TAG, "load image from cache url:" + imgUrl);
                // A cache hit calls back synchronously on the caller's thread, unlike downloads,
                // which call back through the Handler.
                imageCallback.onLoaded(drawable);
                return;
            }
        }
        
        LoadImageTask task = new LoadImageTask(imgUrl, this, mMainThreadHandler, imageCallback);
        mPoolExecutor.execute(task);
    }
    
    public void loadDrawable(final String imgUrl,final ImageView view, int defaultDrawable) {
        // The placeholder is set before any lookup, so the view shows it rather than an earlier
        // image while the download runs.
        view.setImageResource(defaultDrawable);
        Log.i(TAG, imgUrl);
        if (imageCache.containsKey(imgUrl)) {
            SoftReference<Drawable> softReference = imageCache.get(imgUrl);
            Drawable drawable = softReference.get();
            if (drawable != null) {
                Log.d(TAG, "load image from cache url:" + imgUrl);
                view.setImageDrawable(drawable);
                return;
            }
        }
        LoadImageTask task = new LoadImageTask(imgUrl, this, mMainThreadHandler, new ImageCallback() {
			
			@Override
			public void onLoaded(Drawable drawable) {
				view.setImageDrawable(drawable);
				
			}

			@Override
			public void onError(Exception e) {
				Toast.makeText(context, "ERROR "+e.getMessage(), Toast.LENGTH_LONG).show();
				
			}
		});
        mPoolExecutor.execute(task);
    }
    
    public void shutdown() {
        // Queued tasks still run. Tasks submitted afterwards reach DiscardOldestPolicy, which
        // drops them silently once the pool is shut down.
        mPoolExecutor.shutdown();
        imageCache.clear();
    }
    
    private void cache(String imgUrl, Drawable drawable) {
        imageCache.put(imgUrl, new SoftReference<Drawable>(drawable));
    }
    
    public interface ImageCallback {
        void onLoaded(Drawable drawable);
        public void onError(Exception e);
        
    }

    static class LoadImageTask implements Runnable {
        
    	String mPath;
        private Handler mHandler;
        private AsyncImageLoader mLoader;
        ImageCallback mCallback;
        
        public LoadImageTask(String imgPath, AsyncImageLoader loader, Handler handler, ImageCallback imageCallback) {
            Log.d(TAG, "start a task for load image:" + imgPath);
            mHandler = handler;
            mPath = imgPath;
            mLoader = loader;
            mCallback = imageCallback;
        }
        
        @Override
        public void run() {
            try {
                URL url = new URL(mPath);
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                final Drawable drawable;
                try {
                    // Drawable.createFromStream returns null when the data cannot be decoded. That
                    // null is cached and passed to onLoaded, and the empty soft reference makes
                    // the next request download again.
                    drawable = Drawable.createFromStream(is, "src");
                } finally {
                    // Closed in finally so that a decode failure still releases the stream.
                    is.close();
                }
                mLoader.cache(mPath, drawable);
                // 回到主线程通知回调
                mHandler.post(new Runnable () {
                    public void run() {
                        Log.d(TAG, "load image success:" + mPath);
                        mCallback.onLoaded(drawable);
                    }  
                });
            } catch (final Exception e) {
            	// Appending "" keeps the log message non-null when the exception has no message.
            	Log.e(TAG, e.getMessage()+"", e);
                // Any failure, including a malformed URL or an I/O error, reaches the callback's
                // onError on the main thread.
                mHandler.post(new Runnable () {
                    public void run() {
                        Log.d(TAG, "load image failed:" + mPath);
                        mCallback.onError(e);
                    }  
                });
            }
        }
    }
    
}
