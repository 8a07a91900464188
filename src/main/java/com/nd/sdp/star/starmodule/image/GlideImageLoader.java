/*
 * Wraps a Glide RequestManager bound to an Activity, Fragment or Context and loads URLs or
 * resources into an ImageView, a circular image, a view background, a nine-patch background or a
 * cached file. Web images are treated as iOS-style assets: the density scale is 2x unless the URI
 * contains @3x, and that scale drives DensityScaleTransformation or the nine-patch scaling. If
 * Glide.with fails, the loader keeps a null manager and each instance load method does nothing. A
 * LoadListener set through listener() is wrapped per request and applies to loads started
 * afterwards on the same instance.
 */
package com.nd.sdp.star.starmodule.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 基于 Glide 的图片加载封装，支持按密度加载图片
 * 仅支持常用功能
 */
public class GlideImageLoader {
    /**
     * Scale factors an asset may be authored at; getDensityScaleIos only ever picks 2.0 or 3.0.
     */
    public static final float DENSITY_SCALE_HIGH = 1.5f;
    public static final float DENSITY_SCALE_XHIGH = 2.0f;
    public static final float DENSITY_SCALE_XXHIGH = 3.0f;
    public static final float DENSITY_SCALE_XXXHIGH = 4.0f;

    /**
     * Null when Glide.with threw; every instance load method checks it first.
     */
    private RequestManager manager;
    /**
     * Read when each request is built, so changing it does not affect requests already started.
     */
    private LoadListener mListener;

    private GlideImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    /**
     * Any exception from Glide.with is printed and turned into a loader whose loads are ignored,
     * so callers never get null back.
     */
    public static GlideImageLoader with(Activity activity) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = new GlideImageLoader(Glide.with(activity));
        } catch (Exception e) {
            e.printStackTrace();
            imageLoader = new GlideImageLoader(null);
        }
        return imageLoader;
    }

    /**
     * android.app.Fragment exists only from Honeycomb on, hence the target API.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static GlideImageLoader with(Fragment fragment) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = new GlideImageLoader(Glide.with(fragment));
        } catch (Exception e) {
            e.printStackTrace();
            imageLoader = new GlideImageLoader(null);
        }
        return imageLoader;
    }

    public static GlideImageLoader with(Context context) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = new GlideImageLoader(Glide.with(context));
        } catch (Exception e) {
            e.printStackTrace();
            imageLoader = new GlideImageLoader(null);
        }
        return imageLoader;
    }

    public static GlideImageLoader with(android.support.v4.app.Fragment fragment) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = new GlideImageLoader(Glide.with(fragment));
        } catch (Exception e) {
            e.printStackTrace();
            imageLoader = new GlideImageLoader(null);
        }
        return imageLoader;
    }

    public static GlideImageLoader with(FragmentActivity activity) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = new GlideImageLoader(Glide.with(activity));
        } catch (Exception e) {
            e.printStackTrace();
            imageLoader = new GlideImageLoader(null);
        }
        return imageLoader;
    }

    /**
     * Returns this so the listener can be chained before a load call.
     */
    public GlideImageLoader listener(LoadListener listener) {
        mListener = listener;
        return this;
    }

    public void loadImage(String url, final ImageView view) {
        loadImage(url, view, getDensityScaleIos(url));
    }

    public void loadImage(String url, final ImageView view, float densityScale) {
        if (manager != null) {

            manager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new LoadListenerAdapter(mListener) : null)
                    .transform(DensityScaleTransformation.get(densityScale))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            view.setImageDrawable(resource);
                            if(!resource.isRunning()){
                                resource.start();
                            }
                        }
                    });
        }
    }

    /**
     * Resource ids get no density transformation, and the drawable is set but not started.
     */
    public void loadImage(@DrawableRes int resId, final ImageView view) {
        if (manager != null) {
            manager.load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new LoadListenerAdapter(mListener) : null)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            view.setImageDrawable(resource);
                        }
                    });
        }
    }

    public void loadCircleImage(String url, final ImageView view) {
        loadCircleImage(url, view, getDensityScaleIos(url));
    }

    /**
     * Decoded as a bitmap and center-cropped; the density transformation is only added when it
     * provides a bitmap variant.
     */
    public void loadCircleImage(String url, final ImageView view, float densityScale) {
        if (manager != null) {
            BitmapRequestBuilder<String, Bitmap> builder = manager.load(url)
                    .asBitmap()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new LoadListenerAdapter(mListener) : null);
            DensityScaleTransformation transformation = DensityScaleTransformation.get(densityScale);
            if (transformation != null && transformation.getBitmapTransformation() != null) {
                builder = builder.transform(transformation.getBitmapTransformation());
            }
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The circle is drawn by the drawable rather than baked into the bitmap, so
                    // the bitmap Glide caches stays uncropped.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    view.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    public void loadBackground(String url, final View view) {
        loadBackground(url, view, getDensityScaleIos(url));
    }

    public void loadBackground(String url, final View view, float densityScale) {
        if (manager != null) {
            manager.load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new LoadListenerAdapter(mListener) : null)
                    .transform(DensityScaleTransformation.get(densityScale))
                    .into(new SimpleTarget<GlideDrawable>() {
                        // setBackgroundDrawable is used despite deprecation because it exists on
                        // every API level.
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            view.setBackgroundDrawable(resource);
                            if(!resource.isRunning()){
                                resource.start();
                            }
                        }
                    });
        }
    }

    public void load9PatchBackground(String uri, final View view) {
        load9PatchBackground(uri, view, getDensityScaleIos(uri));
    }

    /**
     * No transformation is applied; instead the scale feeds the nine-patch factor. Example: device
     * density 3.0 with a 2x asset passes 1.5 to createNinePatchDrawable.
     */
    public void load9PatchBackground(String uri, final View view, final float densityScale) {
        if (manager != null) {
            manager.load(uri)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new LoadListenerAdapter(mListener) : null)
                    .into(new SimpleTarget<Bitmap>() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Resources resources = view.getResources();
                            float density = resources.getDisplayMetrics().density;
                            Drawable drawable = NinePatchBitmapFactory.createNinePatchDrawable(resources, resource, density / densityScale);
                            view.setBackgroundDrawable(drawable);
                        }
                    });
        }
    }

    private static float getDensityScaleIos(String uri) {
        float result = DENSITY_SCALE_XHIGH;
        if (uri != null && (uri.contains("@3x") || uri.contains("@3X"))) {
            result = DENSITY_SCALE_XXHIGH;
        }
        return result;
    }

    public interface LoadListener {
        void onSuccess();

        void onFail(Exception e);
    }

    public interface LoadFileListener {
        void onSuccess(File resource);

        void onFail(Exception e);
    }

    /**
     * Both callbacks return false so Glide still delivers the resource or error to the target as
     * usual.
     */
    private static class LoadListenerAdapter<T, R> implements RequestListener<T, R> {
        private LoadListener listener;

        private LoadListenerAdapter(LoadListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            listener.onFail(e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            listener.onSuccess();
            return false;
        }
    }

    /**
     * Downloads the original bytes into Glide's disk cache and hands back that file; a null
     * listener is allowed and simply gets no callbacks.
     */
    public void loadFile(String url, final LoadFileListener loadListener) {
        if (manager != null) {
            manager.load(url)
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            if (loadListener != null) {
                                loadListener.onSuccess(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (loadListener != null) {
                                loadListener.onFail(e);
                            }
                        }
                    });
        }
    }

    /**
     * Blocks until the download finishes, and uses Glide with the app context, so it works without
     * a loader instance.
     */
    public static File loadFileSync(String url) throws ExecutionException, InterruptedException {
        return Glide.with(AppContextUtils.getContext()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }
}
