/*
 * Keeps one shared cache of decoded GIF frames, keyed by a path string or an Integer resource id,
 * together with PNG copies of every frame on disk and a running byte total of live bitmaps.
 * decodeGif marks a key as decoding and hands a DecodeTask to a thread pool. The task reads the
 * GIF from assets, a file or a raw resource, decodes it, and calls put. put scales each frame,
 * writes it to disk, adds its size and evicts unused keys when memory is high. get checks that
 * frames whose bitmaps were recycled can still be read from disk, and drops the key if not. clear
 * recycles everything, but only after deActive has undone the active flag that get sets.
 */
package com.nd.android.weiboui.widget.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.weiboui.utils.common.MD5ArithmeticUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import utils.DensityUtils;

/**
 * 存储所有的GIF缓存．
 * <p/>
 * 缓存的键可以是一个字符串(表情解码后的地址)，或者是一个整形的id
 *
 */
public enum GifCacheManager {

    INSTANCE;

    private static final int MIN_CACHE_COUNT = 5; // 少于这个数量的不被清除

    /**
     * 4 * 1024 * 1024 = 4194304 bytes, compared against mNowSize, which adds getRowBytes() *
     * height for each live bitmap.
     */
    private static final long MAX_MEM = 4 * 1024 * 1024;


    /**
     * 最多线程数量
     */
    private static final int MAX_THREAD_COUNT = 10;

    /**
     * Subdirectory name inside the image loader's individual cache directory that holds one folder
     * per key.
     */
    private static final String DIR = "gifcache";

    /**
     * These are widths in dp, converted to pixels once in the constructor. They are the bounds
     * passed to zoomBitmap, and the larger one also caps getLocalBitmap.
     */
    private static final int MAX_WIDTH = 120;
    private static final int MIN_WIDTH = 30;

    /**
     * Consulted by removeUnusedFrames. A key is spared if any registered checker reports it as in
     * use.
     */
    private ArrayList<ICheckUsingKeyInterface> mCheckUsingKeyInterfaces = new ArrayList<ICheckUsingKeyInterface>();
    private Map<Object, Vector<GifFrame>> mMaps = new HashMap<Object, Vector<GifFrame>>(); // 缓存
    private long mNowSize = 0; // 当前已使用的内存

    private ArrayList<Object> mInuseKeys = new ArrayList<Object>(); // 标记需要使用的key
    private ArrayList<Object> mDecodingGifList = new ArrayList<Object>(); // 正在解码的key
    private ArrayList<Object> mBrokenGifList = new ArrayList<Object>(); // 坏的图片

    private Map<Object, Bitmap> mLocalBitmaps = new HashMap<Object, Bitmap>(); // 本地图片

    private ArrayList<Future<?>> mFutures = new ArrayList<Future<?>>();

    private volatile boolean mIsClearing = false; // 清理的时候不能往里加数据
    /**
     * 不再清理缓存范围内
     */
    private volatile boolean mIsActive = false;

    private int mMaxWidth = 0;
    private int mMinWidth = 0;

    /**
     * One pool of up to ten threads, shared by decodeGif and createNewFutureTask.
     */
    private ScheduledExecutorService mExecutorService = Executors
            .newScheduledThreadPool(MAX_THREAD_COUNT);

    /**
     * Runs once, when INSTANCE is first used, so GlobalSetting.applicationContext must be set by
     * then.
     */
    GifCacheManager() {
        mMinWidth = DensityUtils.dipToPx(GlobalSetting.applicationContext, MIN_WIDTH);
        mMaxWidth = DensityUtils.dipToPx(GlobalSetting.applicationContext, MAX_WIDTH);
    }

    /**
     * 存储GIF到缓存
     * @param key 缓存的key
     * @param frames GIF帧
     */
    public void put(Object key, Vector<GifFrame> frames) {
        if (frames == null || frames.isEmpty()) { // 队列为空，不要放入了，不然下次还得解析
            return;
        }

        // The first frames stored for a key win. A later put for the same key returns without
        // storing its frames.
        if (mMaps.containsKey(key)) {
            return;
        }
        // 如果当前内存已经超过限制，要清除缓存
        reCaculateCacheSize();

        // For example, 4.5 MB across 6 keys triggers eviction, while 4.5 MB across 3 keys does
        // not.
        if (mNowSize >= MAX_MEM && mMaps.size() >= MIN_CACHE_COUNT) { // 清除到最低的要求的key个数为止
            // Under the map's lock, so another decode thread's put waits until the eviction's walk ends.
            synchronized (mMaps) {
                removeUnusedFrames();
            }
        }

        if (mIsClearing) {
            return;
        }

        // The flag is checked again under the lock that clear holds while it walks the map. This
        // way frames cannot be added while that walk is in progress.
        synchronized (mMaps) {
            if (mIsClearing) {
                return;
            }
            mMaps.put(key, frames);
        }

        // Vector methods lock on the vector itself, so holding its lock keeps other Vector calls
        // out while frames are being replaced.
        synchronized (frames) {
            File subDir = getDiskCacheDir(key);
            int count = frames.size();
            // The loop index is the file name, so frame i of a key is always stored at "<key
            // dir>/i".
            for (int i = 0; i < count; i++) {
                Bitmap bitmap = frames.get(i).image;
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                // 缩放一下大小
                bitmap = BitmapToolkit.zoomBitmap(bitmap, mMaxWidth,
                        mMinWidth);
                frames.get(i).image = bitmap;

                // For example, a 100x80 ARGB_8888 frame has 400 row bytes, so it adds 32000 bytes
                // to the total.
                frames.get(i).size = bitmap.getRowBytes()
                        * bitmap.getHeight();
                mNowSize += frames.get(i).size;

                String filename = subDir.getAbsolutePath() + "/" + i;
                File file = new File(filename);
                try {
                    // A file that already exists and is not empty is kept as it is and reused
                    // without rewriting. A zero-length file is deleted and written again.
                    if (!file.exists()) {
                        file.createNewFile();
                        BitmapToolkit.saveBitmap(file, bitmap,
                                CompressFormat.PNG);
                    } else if (file.length() == 0) {
                        file.delete();
                        BitmapToolkit.saveBitmap(file, bitmap,
                                CompressFormat.PNG);
                    }
                    // path is set only after the write steps finish without an exception. On
                    // failure the partial file is deleted and path stays unset, so get treats that
                    // frame as invalid once its bitmap is recycled.
                    frames.get(i).path = filename;
                } catch (Exception e) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }

    }

    /**
     * 标记这个key正在被使用
     * @param key void
     */
    public void setInuse(Object key) {
        // Only keys already in the cache are marked, and a key is marked at most once.
        if (key != null) {
            synchronized (mInuseKeys) {
                if (mMaps.containsKey(key) && !mInuseKeys.contains(key)) {
                    mInuseKeys.add(key);
                }
            }
        }
    }

    /**
     * 清除那些没有使用的表情
     */
    private void removeUnusedFrames() {
        // Only the counts are compared here. For example, 5 cached keys and 5 marked keys return
        // without evicting. Inside the loop, a key is protected only by a registered checker, not
        // by mInuseKeys.
        if (mMaps.size() <= mInuseKeys.size()) { // 标记使用的key比现有的key还大，这就不对了。
            return;
        }

        boolean cleared = false;
        Iterator<Entry<Object, Vector<GifFrame>>> it = mMaps.entrySet().iterator();
        while (it.hasNext()) { // 遍历所有key
            Entry<Object, Vector<GifFrame>> next = it.next();
            Object key = next.getKey();
            boolean inUsing = false;

            for (ICheckUsingKeyInterface iface : mCheckUsingKeyInterfaces) {
                if (iface.isKeyUsing(key)) {
                    inUsing = true;
                    break;
                }
            }
            if (inUsing) {
                continue;
            }
            // Only the bitmaps are recycled and the size reduced; the map entry stays, and get
            // later drops it when the file path check fails or reloads from disk. A key cleared
            // earlier frees nothing more, so the next key is tried.
            long sizeBefore = mNowSize;
            clearFrames(mMaps.get(key));
            if (mNowSize == sizeBefore) {
                continue;
            }
            // The evicted key is unmarked so that the count check at the next call reflects the
            // remaining marks.
            mInuseKeys.remove(key);
            cleared = true;

            // 清除一个后，break;
            break;

        }

        while (it.hasNext()) {
            Entry<Object, Vector<GifFrame>> next = it.next();
            Object key = next.getKey();
        }

        // Recurses to evict one key per call until under the limit or down to the minimum key
        // count; a call that freed no key (every key in use) stops.
        if (cleared && mNowSize > MAX_MEM && mMaps.size() >= MIN_CACHE_COUNT) {
            removeUnusedFrames();
        }
    }

    /**
     * 从缓存中获取一组GIF,如果这组GIF已缓存为路径，那么检查路径上的图片是否有效 若路径不存在或已被删除，则在内存中删除这个缓存的key
     * @param key 缓存的key
     * @return Vector<GifFrame>
     */
    public Vector<GifFrame> get(Object key) {
        // Set before any checks, even for a null key, so every get blocks clear until deActive is
        // called.
        mIsActive = true;
        WeiboLogTool.d("gifview", "get:" + mIsActive);
        Vector<GifFrame> frames = null;
        if (key == null || mIsClearing) {
            if (mIsClearing) {
                WeiboLogTool.d("gifview", "get while isClearing");
            }
            return null;
        }

        frames = mMaps.get(key);

        boolean isClear = false;
        if (frames != null) {
            // An empty vector is removed from the map but still returned as it is.
            if (frames.isEmpty()) {
                mMaps.remove(key);
            } else {
                boolean isBitmapInvalid = false;
                // A frame with a live bitmap passes. Any other frame needs a path whose file
                // decodes, and decodeFile fills outWidth and outHeight, where a value of zero or
                // less means the file could not be read as an image.
                for (GifFrame frame : frames) {
                    if (frame.image != null && !frame.image.isRecycled()) {
                        continue;
                    }
                    if (TextUtils.isEmpty(frame.path)) {
                        isBitmapInvalid = true;
                        WeiboLogTool.d("gifview", "frames path:" + key + "," + frames.indexOf(frame));
                        break;
                    }

                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        BitmapFactory.decodeFile(frame.path, opt);
                        if (opt.outHeight <= 0 || opt.outWidth <= 0) {
                            isBitmapInvalid = true;
                            WeiboLogTool.d("gifview", "bitmap invalid:" + key + "," + frames.indexOf(frame));
                            break;
                        }
                    } catch (Exception e) {
                        isBitmapInvalid = true;
                        break;
                    }
                }
                if (isBitmapInvalid) {
                    isClear = true;
                }
            }
        }
        // The key leaves the map and all three lists, its disk directory is passed to delete, and
        // any live bitmaps are recycled. Because the key is no longer in the decoding or broken
        // list, a later decodeGif decodes it again.
        if (isClear) {
            mMaps.remove(key);
            mBrokenGifList.remove(key);
            mDecodingGifList.remove(key);
            mInuseKeys.remove(key);
            File file = getDiskCacheDir(key);
            if (file != null && file.exists()) {
                file.delete();
            }
            for(GifFrame f : frames) {
                if(f != null && f.image != null && !f.image.isRecycled()) {
                    f.image.recycle();
                    f.image = null;
                }
            }
            frames = null;
        }
        return frames;
    }

    /**
     * 清除缓存
     */
    public void clear() {
        // get sets mIsActive and only deActive resets it, so callers must deActive before clear
        // has any effect.
        if (mIsActive) {
            WeiboLogTool.d("gifview", "cache still in use,can't be clear");
            return;
        }
        WeiboLogTool.d("gifview", "start clear cache");
        // While this flag is set, get returns null, put drops frames, and DecodeTask.run waits in
        // 100 ms steps.
        mIsClearing = true;

        mInuseKeys.clear();
        mBrokenGifList.clear();
        mDecodingGifList.clear();

        // Map entries are kept with recycled bitmaps. A later get keeps them only if every frame's
        // disk file can still be decoded.
        synchronized (mMaps) {
            Iterator<Entry<Object, Vector<GifFrame>>> it = mMaps.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Object, Vector<GifFrame>> next = it.next();
                if (next == null) {
                    break;
                }
                Vector<GifFrame> frames = next.getValue();
                clearFrames(frames);
            }

        }

        // Non-null local bitmaps are recycled and removed. Entries with a null bitmap are left for
        // the clear that follows.
        synchronized (mLocalBitmaps) {
            Iterator<Entry<Object, Bitmap>> iterator = mLocalBitmaps.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<Object, Bitmap> next = iterator.next();
                if (next == null) {
                    break;
                }
                Bitmap bmp = next.getValue();
                if (bmp != null) {
                    bmp.recycle();
                    iterator.remove();
                }

            }

        }

        mLocalBitmaps.clear();

        // The total goes to zero because every bitmap counted from both maps has now been
        // recycled.
        mNowSize = 0;
        mIsClearing = false;
    }

    /**
     * 清除GIF帧
     * @param frames void
     */
    private void clearFrames(Vector<GifFrame> frames) {
        // Null and empty vectors are skipped, and the total stays unchanged for them.
        if (frames == null || frames.isEmpty()) {
            return;
        }

        for (GifFrame gifFrame : frames) {

            // Only a bitmap recycled here is subtracted, so clearing a key twice keeps the total.
            if (gifFrame.image != null && !gifFrame.image.isRecycled()) {
                gifFrame.image.recycle();
                mNowSize -= gifFrame.size;
            }
        }
    }

    /**
     * 在解码线程池中执行任务
     * @param task 要执行的任务
     * @return Future<?>
     */
    public Future<?> createNewFutureTask(Runnable task) {
        // Runs the task on the same pool as GIF decoding, so it competes with decodes for the ten
        // threads.
        return mExecutorService.submit(task);
    }

    /**
     * 清空当前正在使用的缓存
     */
    public void clearInUseList() {
        // Afterwards the count check in removeUnusedFrames sees no marked keys.
        mInuseKeys.clear();
    }

    /**
     * 异步解码GIF
     * @param generateId 解码完成回调时传回的id
     * @param key 缓存的key
     */
    public synchronized void decodeGif(String generateId, final Object key) {
        if (mDecodingGifList.contains(key) || mBrokenGifList.contains(key)) {
            return;
        }
        mDecodingGifList.add(key);

        mExecutorService.submit(new DecodeTask(generateId, key));

    }

    /**
     * 加载GIF完成回调
     */
    public void notifyDeocdeResult(Object key, String generateId) {
        if (mIsClearing) { // 已经清除缓存了，不需要通知了
            return;
        }
    }

    /**
     * 解码GIF
     * @param key 缓存的key
     * @param stream GIF数据流
     * @return Vector<GifFrame>
     */
    private Vector<GifFrame> decodeStream(Object key, InputStream stream) {
        GifDecoder decoder = new GifDecoder();
        // The status starts at 1, so an OutOfMemoryError thrown by read counts as a failure. Only
        // status 0 leads to reading the frames.
        int statu = 1;
        try {
            statu = decoder.read(stream);
        } catch (OutOfMemoryError oom) {

        }
        if (statu == 0) {
            try {
                Vector<GifFrame> vector = decoder.getFrames();
                if (vector != null) {
                    vector.size();
                }
                return vector;
            } catch (Exception e) {
            } finally {
                // The key leaves the decoding list on every path, whether it succeeds, fails or
                // throws.
                mDecodingGifList.remove(key);
            }
        }
        mDecodingGifList.remove(key);
        return null;
    }

    public Bitmap getLocalBitmap(Object key) {

        Bitmap bmp = null;
        // If the key is already decoded, its first frame is used. Otherwise a bitmap is loaded
        // once, from a file path for String keys or from app resources for Integer keys, and kept
        // in mLocalBitmaps.
        Vector<GifFrame> frames = mMaps.get(key);
        if (frames != null) { // 如果已经解码成功，那么直接取出第一张图
            bmp = frames.get(0).getBitmap();
        } else {
            if (mLocalBitmaps.containsKey(key)) {
                bmp = mLocalBitmaps.get(key);
            } else {

                if (key instanceof String) { // 地址
                    String path = (String) key;
                    bmp = BitmapFactory.decodeFile(path);
                    // For example, a 200x100 file with mMaxWidth 180 exceeds the bound and is
                    // resized toward 180x180.
                    if (bmp != null && (bmp.getWidth() > mMaxWidth
                            || bmp.getHeight() > mMaxWidth)) {// 缩放大小至限制大小内
                        bmp = BitmapToolkit.resizeBitmap(bmp, mMaxWidth,
                                mMaxWidth);
                    }
                } else if (key instanceof Integer) {
                    bmp = BitmapFactory.decodeResource(GlobalSetting.applicationContext.getResources(),
                            (Integer) key);
                }

                if (bmp != null) {
                    int rowbyte = bmp.getRowBytes();
                    // The size is added here, but reCaculateCacheSize later rebuilds the total
                    // from the map frames alone.
                    mNowSize += rowbyte * bmp.getHeight();
                    mLocalBitmaps.put(key, bmp);
                }
            }
        }

        return bmp;
    }

    public void registCheckUsingKeyInterface(ICheckUsingKeyInterface iface) {
        // A checker already registered is not added again.
        if (!mCheckUsingKeyInterfaces.contains(iface)) {
            mCheckUsingKeyInterfaces.add(iface);
        }
    }

    public void unregistCheckUsingKeyInterface(ICheckUsingKeyInterface iface) {
        mCheckUsingKeyInterfaces.remove(iface);
    }

    public void debug() {
        WeiboLogTool.d("gif", "=========inuse keys below");
        int size = mInuseKeys.size();
        for (int i = 0; i < size; i++) {
            WeiboLogTool.d("gif", mInuseKeys.get(i).toString());
        }
    }

    private File getDiskCacheDir(Object key) {

        // Each key gets its own folder, named by the MD5 of key.toString() and created when
        // missing, so a key's frames land in the same place every time.
        File dir = StorageUtils.getIndividualCacheDirectory(GlobalSetting.applicationContext, DIR);

        String name = MD5ArithmeticUtils.getMd5(key.toString());
        String subDirPath = dir.getAbsolutePath() + "/" + name;
        File subDir = new File(subDirPath);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }

        return subDir;
    }

    private void reCaculateCacheSize() {
        synchronized (mMaps) {
            mNowSize = 0;

            Iterator<Entry<Object, Vector<GifFrame>>> it = mMaps.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Object, Vector<GifFrame>> next = it.next();
                if (next == null) {
                    break;
                }
                Vector<GifFrame> frames = next.getValue();
                if (frames != null && !frames.isEmpty()) {
                    for (GifFrame gifFrame : frames) {
                        if (gifFrame.image != null
                                && !gifFrame.image.isRecycled()) {
                            // A size of zero is filled in from the bitmap, so frames stored by
                            // other code are counted too.
                            if (gifFrame.size == 0) {
                                gifFrame.size = gifFrame.image.getRowBytes()
                                        * gifFrame.image.getHeight();
                            }
                            mNowSize += gifFrame.size;
                        }
                    }
                }

            }

        }
    }

    public void deActive() {
        mIsActive = false;
        WeiboLogTool.d("gifview", "deActive:" + mIsActive);
    }

    /**
     * Runs on the pool. It waits out a clear, loads the GIF by key type, and marks the key broken
     * if nothing was cached afterwards.
     */
    private class DecodeTask implements Runnable {
        private String generateId;
        private Object key;

        public DecodeTask(String generateId, Object key) {
            this.generateId = generateId;
            this.key = key;
        }

        private void loadRawResource(int resid) {
            InputStream stream = GlobalSetting.applicationContext.getResources()
                    .openRawResource(resid);
            // resid is the unboxed Integer key, so it boxes back to an equal key when decodeStream
            // removes it from the decoding list.
            Vector<GifFrame> frames = decodeStream(resid, stream);
            if (frames != null) {
                notifyDeocdeResult(key, generateId);
                put(key, frames);
            }
        }

        private void loadFromPath(String path) {

            InputStream stream = null;
            Vector<GifFrame> frames = null;
            try {
                if (!TextUtils.isEmpty(path)) {
                    // Paths with these two prefixes are read from the APK assets. Any other string
                    // is treated as a filesystem path, and a missing file yields no frames.
                    if (path.startsWith("smiley/smily_cat")
                            || path.startsWith("smiley/smily_cos")) {
                        AssetManager am = GlobalSetting.applicationContext.getResources().getAssets();

                        try {
                            stream = am.open(path);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        frames = decodeStream(path, stream);
                    } else {
                        File file = new File(path);
                        if (file.exists()) {
                            stream = new FileInputStream(file);
                            frames = decodeStream(path, stream);
                        }
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Frames are stored only after the stream has been closed.
                if (frames != null) {
                    put(key, frames);
                    notifyDeocdeResult(key, generateId);
                }
            }
        }

        @Override
        public void run() {
            // If the thread is interrupted here, the task stops with the key still in the decoding
            // list, so decodeGif skips that key until clear.
            while (mIsClearing) { // 正在清除缓存，等待一会吧
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }

            if (key instanceof String) {
                String path = (String) key;
                loadFromPath(path);
            } else {
                // Any key that is not a String is cast to Integer.
                int resid = (Integer) key;
                loadRawResource(resid);
            }


            // The key is not marked broken while a clear is running, because during a clear put
            // drops frames even when decoding worked.
            if (!mMaps.containsKey(key) && !mIsClearing) {
                mBrokenGifList.add(key); // 不能解码的图
            }
        }

    }

}
