/*
 * Keeps the live petals of one animation and a cache of their bitmaps keyed by asset path. add
 * picks a random image from the PetalInfo, decodes and scales it once, and places a new petal
 * above the top edge at a random x. PetalView's threads read and change the list under a lock on
 * this object, and clear recycles the cached bitmaps.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.module_im.common.utils.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 花瓣集合
 */
public class PetalSet {
    private ArrayList<Petal> mPetalList = new ArrayList<>();
    /**
     * Each bitmap is decoded and scaled only the first time its path is used, then reused.
     */
    private Map<String, Bitmap> mBmpMap = new HashMap<>();

    private static final int Y_SEED = 2;
    private static final int X_SEED = 0;

    /**
     * Petals start 100 px above the view so they fall into sight.
     */
    private static final int Y_POSITION = -100;
    //花瓣占屏幕宽度的比例
    private static final double PETAL_IN_WEITH = 0.07;

    private PetalInfo mLiftPetal;
    private Random mRandom;

    public PetalSet(PetalInfo liftPetal) {
        mLiftPetal = liftPetal;
        mRandom = new Random();
    }

    /**
     * 返回花瓣列表
     */
    public List<Petal> getPetals() {
        return mPetalList;
    }

    /**
     * 移除花瓣
     */
    public void remove(Petal petal) {
        if (mPetalList != null && mPetalList.size() != 0 && petal != null) {
            mPetalList.remove(petal);
        }
    }

    /**
     * 随机添加num个花瓣
     */
    public void add(int num, double startTime, Context context, int width) {
        for (int i = 0; i < num; i++) {
            String imagePath = getImageResPath();
            if (TextUtils.isEmpty(imagePath)) {
                break;
            }

            Bitmap tempImage = null;
            if (mBmpMap.containsKey(imagePath)) {
                tempImage = mBmpMap.get(imagePath);
            }

            if (tempImage == null) {
                try {
                    InputStream is = context.getAssets().open(imagePath);
                    tempImage = BitmapFactory.decodeStream(is);

                    //文件size达不到要求的， 进行图片的拉伸
                    float scale = (float) (width * PETAL_IN_WEITH) / tempImage.getWidth();

                    scale *= (mLiftPetal.getZoom() / 100f);

                    if (scale != 1) {
                        tempImage = CommonUtils.zoomImg(tempImage, scale);
                    }

                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decode failure ends the whole batch, and no petal is added for it.
                    return;
                }
                mBmpMap.put(imagePath, tempImage);
            }

            // x falls between 0.18 and 0.78 of the width; for 1080 px that is about 194 to 842.
            int tempX = (int) (X_SEED + width * 3 * (Math.random() + 0.3) / 5);
            int tempY = Y_POSITION;
            int tempv_v = Y_SEED;
            int tempv_h = X_SEED;

            Petal petal = new Petal(tempImage, tempX, tempY, tempv_v, tempv_h, startTime);
            mPetalList.add(petal);
        }
    }

    private String getImageResPath() {
        List<String> imageResPaths = mLiftPetal.getLiftResIds();
        // Uniform choice among the configured image paths.
        int next = mRandom.nextInt(imageResPaths.size());

        String imgResPath = imageResPaths.get(next);
        return imgResPath;
    }

    public void clear() {
        try {
            for (Bitmap bmp : mBmpMap.values()) {
                bmp.recycle();
            }
            mBmpMap.clear();
            mPetalList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
