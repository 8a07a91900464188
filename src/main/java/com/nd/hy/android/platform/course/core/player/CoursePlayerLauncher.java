/*
 * Opens a course resource in the right player and tracks what is playing. start() first checks a
 * downloaded file against the active video engine or document type setting, and offers a
 * re-download dialog if they don't match. playResource() then chooses a path: an offline activity,
 * a web view for URLs, an external VR app, or an in-app player dialog. The static weak reference
 * to the live player container is shared by every launcher instance, and isRunning() depends on
 * it. mCurrentConfig records the config being shown and is cleared whenever playback goes outside
 * the in-app player.
 */
package com.nd.hy.android.platform.course.core.player;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.hermes.frame.view.Navigator;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.platform.course.core.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.url.WebViewActivity;
import com.nd.sdp.ele.android.download.core.DownloadManager;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.video.engine.VideoEngineManager;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePlayerLauncher {
    /**
     * Shared by all launcher instances; a non-null reference means a player container is running.
     * stopSilence() sets it back to null, while stop() and hide() leave it unchanged.
     */
    public static WeakReference<ICoursePlayerContainer> sCoursePlayerSoftReference;

    FragmentActivity mFragmentActivity;
    View mPlayerBackground;
    /**
     * Config of the resource shown in the in-app player, or null after stop, hide, or a hand-off
     * to the web view or VR app.
     */
    Config mCurrentConfig;
    /**
     * Set true by hide() and false by stop(), so callers can tell a hidden player from a closed
     * one.
     */
    boolean mHidden;

    public CoursePlayerLauncher(FragmentActivity activity) {
        this.mFragmentActivity = activity;
    }

    public void setPlayerBackground(View playerBackground) {
        mPlayerBackground = playerBackground;
    }


    public boolean isSupport(ResourceType resourceType) {
        return CoursePlayerProvider.isSupport(resourceType);
    }

    public boolean isRunning() {
        return sCoursePlayerSoftReference != null;
    }

    /**
     * Compares UUIDs, not object identity, so an equal resource loaded again still counts as open;
     * it is false whenever mCurrentConfig is null.
     */
    public boolean isResourceOpening(PlatformResource platformResource) {
        return isRunning() && mCurrentConfig != null && mCurrentConfig.mPlatformResource != null
                && mCurrentConfig.mPlatformResource.getUuid().equals(platformResource.getUuid());
    }

    /**
     * Plays at once when the download check passes; otherwise the dialog's two callbacks both end
     * in playResource(), one as is and one after restarting the download.
     */
    public void start(final Config config) {
        if (checkDownloadFileType(config)) {
            playResource(config);
        } else {
            showReDownloadDialog(config, new ReDownloadDialogFragment.OnReDownloadListener() {
                @Override
                public void onPlay(DialogFragment dialog, Config config) {
                    dialog.dismissAllowingStateLoss();
                    mCurrentConfig = config;
                    playResource(mCurrentConfig);
                }

                @Override
                public void onReDownload(DialogFragment dialog, Config config) {
                    dialog.dismissAllowingStateLoss();
                    mCurrentConfig = config;
                    // Falls back to looking up the task by resource type and UUID when the config
                    // carries none, as checkDownloadFileType() does.
                    DownloadTask task = mCurrentConfig.mDownloadTask;
                    if (task == null) {
                        task = DownloadHelper.getDownloadTask(mCurrentConfig.mPlatformResource.getType(),
                                mCurrentConfig.mPlatformResource.getUuid());
                    }
                    // Restarts the existing task by its id, then plays straight away instead of
                    // waiting for the new download.
                    DownloadManager.getInstance().reDownload(task.getTaskId());
                    playResource(mCurrentConfig);
                }
            });
        }
    }

    /**
     * Needs config.mPlatformResource; the offline path also needs config.mDownloadTask, since its
     * task id is what the offline activity receives.
     */
    private void playResource(Config config) {
        if (config.mOffline) {
            // 离线播放
            mCurrentConfig = config;
            Bundle bundle = new Bundle();
            // The offline activity gets the task id rather than the resource objects, unlike
            // buildPlayerBundle().
            bundle.putLong("downloadTaskId", mCurrentConfig.mDownloadTask.getTaskId());
            bundle.putBoolean("fitWidth", mCurrentConfig.mReaderFitWidth);
            bundle.putSerializable("scaleType", mCurrentConfig.mScaleType);
            bundle.putString("pluginPath", mCurrentConfig.mPluginPath);
            bundle.putString("userId", mCurrentConfig.mUserId);

            new Navigator(mFragmentActivity)
                    .to(CoursePlayerActivity.class)
                    .with(bundle)
                    .go();
        } else {
            // 在线播放
            final boolean FullScreen = getFullScreenType(config);

            // With no player running, URL and VR resources leave the app's player entirely and
            // clear mCurrentConfig; every other type opens a new dialog fragment.
            if (!isRunning()) {
                if (config.mPlatformResource.getType() == ResourceType.URL) {
                    mCurrentConfig = null;
                    WebViewActivity.start(mFragmentActivity,
                            config.mPlatformCourseInfo,
                            config.mPlatformResource);
                } else if (config.mPlatformResource.getType() == ResourceType.VR) {
                    DownloadTask task = DownloadHelper.getDownloadTask(config.mPlatformResource.getType(),
                            config.mPlatformResource.getUuid());
                    // VR resources only play from a finished download; a missing or unfinished
                    // task just shows a toast asking the user to download first.
                    if (task == null || !task.isCompleted()) {
                        Toast.makeText(mFragmentActivity, "请先下载至本地再播放", Toast.LENGTH_SHORT).show();
                    } else {
                        mCurrentConfig = null;
                        List<DownloadResource> resource = task.getResources();
                        if (resource != null && !resource.isEmpty()) {
                            Intent intent = new Intent();
                            // NEW_TASK together with CLEAR_TASK starts the external player in a
                            // fresh task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The first downloaded resource decides playType: 1 when its URI ends
                            // in ".jpg", 2 otherwise, including when the URI is null.
                            int playType = 2;
                            if (resource.get(0).getUri() != null) {
                                if (resource.get(0).getUri().endsWith(".jpg")) {
                                    playType = 1;
                                }
                            }
                            intent.putExtra("playType", playType);
                            intent.putExtra("mediaLayoutType", 0);
                            intent.putExtra("localPath", resource.get(0).getLocalPath());

                            // Targets the external VR player by explicit package and class name;
                            // if it is not installed, the catch below shows a toast asking the
                            // user to install the VR helper.
                            ComponentName component = new ComponentName("com.nd.vr.cardboardplayer",
                                    "com.nd.vr.gearplayer.UnityPlayerNativeActivity");
                            intent.setComponent(component);

                            try {
                                mFragmentActivity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(mFragmentActivity, "请先安装VR助手", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, FullScreen);
                    // The full-screen or simple dialog is picked from getFullScreenType(), and the
                    // same flag goes into the bundle.
                    AbsPlayerDialogFragment dialog = FullScreen ?
                            FullScreenPlayerDialogFragment.newInstance(bundle) :
                            SimplePlayerDialogFragment.newInstance(bundle);
                    dialog.setPlayerBackground(mPlayerBackground);

                    FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(dialog, dialog.generateTag());
                    // Allowing state loss lets this run even after the activity has saved its
                    // state, at the cost of the transaction possibly not being restored.
                    ft.commitAllowingStateLoss();
                }

            } else {
                // A running player whose current resource has the same type is reused in place,
                // keeping the container's own full-screen state instead of the newly computed one.
                if (mCurrentConfig != null && mCurrentConfig.mPlatformResource.getType() == config.mPlatformResource.getType()) {
                    // 直接切换课件
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen());
                    sCoursePlayerSoftReference.get().start(bundle);
                } else if (config.mPlatformResource.getType() == ResourceType.URL) {
                    // URLs cannot play in the dialog, so the current player is stopped and the
                    // config is dispatched again.
                    stop();
                    playResource(config);
                } else if ((FullScreen && sCoursePlayerSoftReference.get() instanceof FullScreenPlayerDialogFragment)
                        || (!FullScreen && sCoursePlayerSoftReference.get() instanceof SimplePlayerDialogFragment)) {
                    // 直接切换课件
                    mCurrentConfig = config;
                    Bundle bundle = buildPlayerBundle(mCurrentConfig, sCoursePlayerSoftReference.get().isFullScreen());
                    sCoursePlayerSoftReference.get().stop();
                    sCoursePlayerSoftReference.get().start(bundle);
                } else {
                    // 关掉之前，处理回调，重新播放
                    stopSilence();
                    playResource(config);
                }
            }
        }
    }

    // mFullScreen: 0 none, 7 all, otherwise bit 1 video, bit 2 document, bit 4 exercise
    private boolean getFullScreenType(Config config) {
        boolean FullScreen = false;
        if (config.mFullScreen == 0) {
            FullScreen = false;
        } else if (config.mFullScreen == 7) {
            FullScreen = true;
        } else if (config.mPlatformResource.getType() == ResourceType.VIDEO) {
            FullScreen = (config.mFullScreen & 1) == 1;
        } else if (config.mPlatformResource.getType() == ResourceType.DOCUMENT) {
            FullScreen = (config.mFullScreen & 2) == 2;
        } else if (config.mPlatformResource.getType() == ResourceType.EXERCISE) {
            FullScreen = (config.mFullScreen & 4) == 4;
        }
        return FullScreen;
    }


    /**
     * Stops and closes the running container, then forgets the config and clears the hidden flag.
     */
    public void stop() {
        if (sCoursePlayerSoftReference != null) {
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finish();
        }
        mCurrentConfig = null;
        mHidden = false;
    }

    /**
     * Like stop(), but closes through finishSilence() and also drops the shared reference, so
     * isRunning() is false right after.
     */
    private void stopSilence() {
        if (sCoursePlayerSoftReference != null) {
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finishSilence();
        }
        sCoursePlayerSoftReference = null;
        mCurrentConfig = null;
    }

    /**
     * Needs mCurrentConfig to be non-null while a player is running. It stores the current
     * full-screen state as mAutoFullScreen on that config object before dropping it, so that a
     * holder of the same config can reopen in that mode.
     */
    public void hide() {
        if (sCoursePlayerSoftReference != null) {
            mCurrentConfig.mAutoFullScreen = sCoursePlayerSoftReference.get().isFullScreen();
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finish();
        }
        mCurrentConfig = null;
        mHidden = true;
    }

    /**
     * Bundle keys must match what the player dialogs read; width and height are the mini-player
     * size from setMiniSize().
     */
    private Bundle buildPlayerBundle(final Config config, final boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", config.mPlatformCourseInfo);
        bundle.putSerializable("resource", config.mPlatformResource);
        bundle.putSerializable("scaleType", config.mScaleType);
        bundle.putInt("width", config.mMiniWidth);
        bundle.putInt("height", config.mMiniHeight);
        bundle.putBoolean("fitWidth", config.mReaderFitWidth);
        bundle.putBoolean("fullScreen", fullScreen);
        bundle.putBoolean("autoFullScreen", config.mAutoFullScreen);
        bundle.putString("pluginPath", config.mPluginPath);
        bundle.putString("userId", config.mUserId);
        bundle.putSerializable("exercisePlayer", config.mExercisePlayer);
        return bundle;
    }

    /**
     * Returns false only when a video or document download fails its check; with no task found, a
     * null resource, or any other type, it returns true. A supplied task also overrides the
     * config's resource, which is rebuilt from that task.
     */
    private boolean checkDownloadFileType(Config config) {
        DownloadTask task = config.mDownloadTask;
        PlatformResource resource = config.mPlatformResource;
        if (task == null) {
            task = DownloadHelper.getDownloadTask(config.mPlatformResource.getType(),
                    config.mPlatformResource.getUuid());
        } else {
            ResourceProvider provider = new ResourceProvider(task);
            resource = provider.getPlatformResource();
        }
        if (task != null && resource != null) {
            if (resource.getType() == ResourceType.VIDEO) {
                return checkVideoFileType(task);
            } else if (resource.getType() == ResourceType.DOCUMENT) {
                return checkDocumentFileType(task);
            }
        }
        return true;
    }

    /**
     * Uses the first resource tagged "video". The ORIGINAL engine rejects URIs containing "f4v",
     * and the VLC engines reject ones containing "mp4", so "lesson.mp4" under VLC gives false.
     * Other engines, or no video URI, give true.
     */
    private boolean checkVideoFileType(DownloadTask task) {
        boolean normal = true;
        List<DownloadResource> list = task.getResources();
        String url = null;
        for (DownloadResource res : list) {
            if ("video".equals(res.getExtraData())) {
                url = res.getUri();
                break;
            }
        }
        if (url != null) {
            EngineType engineType = VideoEngineManager.getEngineType();
            if (engineType == EngineType.ORIGINAL) {
                normal = url.indexOf("f4v") == -1;
            } else if (engineType == EngineType.VLC || engineType == EngineType.VLC_NEW) {
                normal = url.indexOf("mp4") == -1;
            }
        }

        return normal;
    }

    /**
     * Applies only to documents whose parsed documentType is 1. A ".pdf" URI requires the doc type
     * setting "pdf", and a ".jpg" URI requires "image". Any JSON or mapping failure, such as a
     * missing "repoExtraDataDocument" key, is printed and the file counts as normal.
     */
    private boolean checkDocumentFileType(DownloadTask task) {
        boolean normal = true;
        List<DownloadResource> list = task.getResources();
        String url = null;
        for (DownloadResource res : list) {
            if ("document".equals(res.getExtraData())) {
                url = res.getUri();
                break;
            }
        }

        if (url != null) {
            // Reads the document metadata from the first repository's extra data, so the task must
            // have at least one repository.
            ResourceRepository repository = task.getRepositories().get(0);
            String extraData = repository.getExtraData();
            try {
                JSONObject object = new JSONObject(extraData);
                String repoExtraDataDocument = object.getString("repoExtraDataDocument");
                if (repoExtraDataDocument != null) {
                    DocumentResource document = DownloadHelper.getMapperInstance()
                            .readValue(repoExtraDataDocument, DocumentResource.class);
                    if (document.getDocumentType() == 1) {
                        String docType = DownloadHelper.getDocType();
                        if (url.indexOf(".pdf") != -1 && !docType.equals("pdf")) {
                            normal = false;
                        } else if (url.indexOf(".jpg") != -1 && !docType.equals("image")) {
                            normal = false;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return normal;
    }

    /**
     * Keeps at most one re-download dialog under the class-name tag. A visible one is left alone
     * and gets no new listener, an added but hidden one is replaced, and one found but not added
     * is reused with its original config.
     */
    private void showReDownloadDialog(Config config, ReDownloadDialogFragment.OnReDownloadListener listener) {
        ReDownloadDialogFragment dialog = (ReDownloadDialogFragment) mFragmentActivity.getSupportFragmentManager()
                .findFragmentByTag(ReDownloadDialogFragment.class.getSimpleName());
        if (dialog == null) {
            dialog = new ReDownloadDialogFragment(config);
        } else {
            if (dialog.isVisible()) {
                return;
            }
        }

        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
            dialog = new ReDownloadDialogFragment(config);
        }

        dialog.setOnReDownloadListener(listener);
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, ReDownloadDialogFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }


    /*
     * 资源类型不支持
     */
    public void setUnSupportResourceConfig(Config config) {
        this.mCurrentConfig = config;
    }

    public Config getCurrentConfig() {
        return mCurrentConfig;
    }

    public boolean isHidden() {
        return mHidden;
    }

    /**
     * Plain holder filled by ConfigBuilder; mAutoFullScreen is not set by the builder and only
     * changes through hide().
     */
    public static class Config {
        PlatformCourseInfo mPlatformCourseInfo;
        PlatformResource mPlatformResource;
        DownloadTask mDownloadTask;
        String mPluginPath;
        boolean mOffline;
        int mFullScreen;
        int mMiniWidth;
        int mMiniHeight;
        boolean mReaderFitWidth;
        boolean mAutoFullScreen;
        ScaleType mScaleType;
        String mUserId;
        private Class<? extends Fragment> mExercisePlayer;


        public void setPlatformResource(PlatformResource platformResource) {
            this.mPlatformResource = platformResource;
        }
    }

    /**
     * Every setter returns the builder for chaining. Unset ints stay 0, so with no setFullScreen()
     * call the player never opens full screen.
     */
    public static class ConfigBuilder {
        PlatformCourseInfo mPlatformCourseInfo;
        PlatformResource mPlatformResource;
        DownloadTask mDownloadTask;
        String mPluginPath;
        boolean mOffline;
        int mFullScreen;
        int mMiniWidth;
        int mMiniHeight;
        boolean mReaderFitWidth;
        ScaleType mScaleType;
        String mUserId;
        private Class<? extends Fragment> mExercisePlayer;

        public ConfigBuilder setPlatformCourseInfo(PlatformCourseInfo platformCourseInfo) {
            this.mPlatformCourseInfo = platformCourseInfo;
            return this;
        }

        public ConfigBuilder setPlatformResource(PlatformResource platformResource) {
            this.mPlatformResource = platformResource;
            return this;
        }

        public ConfigBuilder setDownloadTask(DownloadTask downloadTask) {
            this.mDownloadTask = downloadTask;
            return this;
        }

        public ConfigBuilder setPluginPath(String pluginPath) {
            this.mPluginPath = pluginPath;
            return this;
        }

        public ConfigBuilder setOffline(boolean isOffline) {
            this.mOffline = isOffline;
            return this;
        }

        public ConfigBuilder setFullScreen(int fullScreen) {
            this.mFullScreen = fullScreen;
            return this;
        }

        public ConfigBuilder setMiniSize(int width, int height) {
            this.mMiniWidth = width;
            this.mMiniHeight = height;
            return this;
        }

        public ConfigBuilder setReaderFitWidth(boolean readerFitWidth) {
            this.mReaderFitWidth = readerFitWidth;
            return this;
        }

        public ConfigBuilder setScaleType(ScaleType scaleType) {
            this.mScaleType = scaleType;
            return this;
        }

        public ConfigBuilder setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public ConfigBuilder setExercisePlayer(Class<? extends Fragment> exercisePlayer) {
            this.mExercisePlayer = exercisePlayer;
            return this;
        }

        /**
         * Copies each builder field into a new Config, so later builder changes don't affect
         * configs already built.
         */
        public Config build() {
            Config config = new Config();
            config.mPlatformCourseInfo = this.mPlatformCourseInfo;
            config.mPlatformResource = this.mPlatformResource;
            config.mDownloadTask = this.mDownloadTask;
            config.mPluginPath = this.mPluginPath;
            config.mOffline = this.mOffline;
            config.mFullScreen = this.mFullScreen;
            config.mReaderFitWidth = this.mReaderFitWidth;
            config.mMiniWidth = this.mMiniWidth;
            config.mMiniHeight = this.mMiniHeight;
            config.mScaleType = this.mScaleType;
            config.mUserId = this.mUserId;
            config.mExercisePlayer = this.mExercisePlayer;
            return config;
        }
    }

}
