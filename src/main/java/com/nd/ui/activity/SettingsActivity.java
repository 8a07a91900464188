/*
 * Builds the whole screen in code inside a ScrollView: configured rows first, then fixed rows, the
 * language list with its apply button, and one row per skin. Results arrive later on the main
 * thread: log upload states as messages on mUpLoadHandler, and cache sizes through CacheManager
 * callbacks. A receiver registered in onCreate and unregistered in onDestroy triggers the cache
 * recount. The language rows are redrawn from LanguageAdapter whenever it reports a data change.
 */
package com.nd.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.guide.SettingComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.ui.adapter.LanguageAdapter;
import com.nd.ui.bean.ConfigItem;
import com.nd.ui.bean.LanguageItem;
import com.nd.ui.bean.LogCommitDialog;
import com.nd.ui.bean.SettingConst;
import com.nd.ui.helper.CacheManager;
import com.nd.ui.helper.ToastUtil;
import com.nd.ui.task.CheckAppUpdateTask;
import com.nd.ui.task.ICheckAppUpdateListener;
import com.nd.ui.task.UpLoadLogService;
import com.sdp.nd.social.settingui.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用设置页：列出设置组件 appsetting 配置的各项，点击打开该项的地址，或触发该项的事件；
 * 语言切换(跟随系统及 app/config.json i18n 中支持的语言，选中后点确定生效)；
 * 换肤(设置组件配置的 skins 各项：name 和皮肤包 path，path 为空是应用自带的皮肤，相对路径在应用的 files 目录下)；
 * 版本介绍(VersionResumeActivity)、检查更新(CheckAppUpdateTask)、上传日志(UpLoadLogService，上次的日志未传完时由
 * LogCommitDialog 选择)、清除缓存(显示缓存大小，设置组件的缓存及登录登出广播到来时重新计算)
 */
public class SettingsActivity extends Activity {

    private static final String SETTING_COMPONENT_ID = "com.nd.social.appsetting";

    private LanguageAdapter mLanguageAdapter;
    private LinearLayout mLanguageRows;
    /**
     * Kept so refreshCacheSize can rewrite its label with the latest size.
     */
    private TextView mCacheRow;
    private final CacheManager mCacheManager = new CacheManager();
    /**
     * Held so onDestroy can dismiss a dialog still showing; replaced each time code 5 arrives.
     */
    private LogCommitDialog mLogCommitDialog;

    /** 上传日志的结果：2 上传中，3 失败，4 成功，5 上次的日志还没有传完 */
    private final Handler mUpLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // This handler is what UpLoadLogService receives, so the codes are the ones that
            // service sends; any other code is ignored.
            switch (msg.what) {
                case 2:
                    ToastUtil.show(R.string.core_setting_upload_log_uploading);
                    break;
                case 3:
                    ToastUtil.show(R.string.core_setting_upload_log_failed);
                    break;
                case 4:
                    ToastUtil.show(R.string.core_setting_upload_log_success);
                    break;
                case 5:
                    showLogCommitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any of the three actions registered in onCreate (cache text update, login, logout) leads to
     * a fresh count of the cache size.
     */
    private final BroadcastReceiver mCacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCacheSize();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        // One row per configured item, in list order; item is final per iteration, so each
        // listener acts on its own entry.
        List<ConfigItem> items = SettingComponent.getAppSettingConfigList();
        for (final ConfigItem item : items) {
            body.addView(row(item.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            }));
        }

        body.addView(row(getString(R.string.setting_version_resume), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, VersionResumeActivity.class));
            }
        }));
        body.addView(row(getString(R.string.core_setting_check_update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task runs on every click; a true result means a newer version exists,
                // otherwise the app is reported as current.
                new CheckAppUpdateTask(SettingsActivity.this, new ICheckAppUpdateListener() {
                    @Override
                    public void onResult(boolean result) {
                        ToastUtil.show(result ? R.string.core_setting_new_version : R.string.core_setting_newest_version);
                    }
                }).execute();
            }
        }));
        body.addView(row(getString(R.string.core_setting_upload_log), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadLogService.instance.checkUpLoad(mUpLoadHandler);
            }
        }));
        // The label starts with an empty size and is filled in once the first count in
        // refreshCacheSize completes.
        mCacheRow = row(getString(R.string.core_setting_clear_cache, ""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the size is counted again so the label shows what remains.
                mCacheManager.clearCache(SettingsActivity.this, new CacheManager.ClearCacheCallback() {
                    @Override
                    public void onClearCompleted() {
                        refreshCacheSize();
                    }
                });
            }
        });
        body.addView(mCacheRow);

        body.addView(title(getString(R.string.core_setting_language)));
        mLanguageRows = new LinearLayout(this);
        mLanguageRows.setOrientation(LinearLayout.VERTICAL);
        body.addView(mLanguageRows);
        mLanguageAdapter = new LanguageAdapter(this);
        // Registered before the data is added, so any change notification the adapter raises for
        // that data redraws the rows.
        mLanguageAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showLanguageRows();
            }
        });
        mLanguageAdapter.addDataToFooter(getLanguageItems());
        Button apply = new Button(this);
        apply.setText(R.string.core_setting_apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the adapter's current selection is applied, and only on this button; a null
                // selection does nothing.
                LanguageItem language = mLanguageAdapter.getCurrentLanguageItem();
                if (language != null) {
                    AppFactory.instance().setAppLanguageType(SettingsActivity.this, language.getType());
                }
            }
        });
        body.addView(apply);

        body.addView(title(getString(R.string.core_setting_skin)));
        ComponentBase component = AppFactory.instance().getComponent(SETTING_COMPONENT_ID);
        IConfigBean configBean = component == null ? null : component.getComponentConfigBean();
        // Without the component or its config the skin section shows only its title, and a count
        // of 0 keeps the loop from touching a null configBean.
        int skinCount = configBean == null ? 0 : configBean.getGroupItemCount("skins");
        for (int i = 0; i < skinCount; i++) {
            final String path = configBean.getProperty("skins", i, "path");
            body.addView(row(configBean.getProperty("skins", i, "name"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSkin(path);
                }
            }));
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(body);
        setContentView(scrollView);

        // The first count runs right away, so the label gets a size without waiting for a
        // broadcast.
        IntentFilter filter = new IntentFilter(SettingConst.EVENT_UPDATE_CACHE_TEXT);
        filter.addAction(SettingConst.EVENT_USER_LOGIN);
        filter.addAction(SettingConst.EVENT_USER_LOGOUT);
        registerReceiver(mCacheReceiver, filter);
        refreshCacheSize();
    }

    @Override
    protected void onDestroy() {
        // Releases the handler given to the log service and dismisses a dialog still showing, so
        // its window does not outlive the activity.
        unregisterReceiver(mCacheReceiver);
        UpLoadLogService.instance.clearHandler();
        if (mLogCommitDialog != null && mLogCommitDialog.isShowing()) {
            mLogCommitDialog.dismiss();
        }
        super.onDestroy();
    }

    private void refreshCacheSize() {
        mCacheManager.statCacheSize(this, new CacheManager.StatCacheSizeCallback() {
            @Override
            public void onStatCompleted(long cacheSize) {
                mCacheRow.setText(getString(R.string.core_setting_clear_cache, CacheManager.formatSize(cacheSize)));
            }
        });
    }

    private void showLogCommitDialog() {
        mLogCommitDialog = new LogCommitDialog(this);
        mLogCommitDialog.setClicklistener(new LogCommitDialog.ClickListenerInterface() {
            @Override
            public void doUploadLatestLog() {
                // Each choice closes the dialog first; uploading the latest log passes false and
                // continuing the earlier upload passes true, and results come back through the
                // same handler.
                mLogCommitDialog.dismiss();
                UpLoadLogService.instance.doUpLoadFile(mUpLoadHandler, false);
            }

            @Override
            public void doContinueUploadLog() {
                mLogCommitDialog.dismiss();
                UpLoadLogService.instance.doUpLoadFile(mUpLoadHandler, true);
            }

            @Override
            public void doCancelUploadLog() {
                mLogCommitDialog.dismiss();
            }
        });
        mLogCommitDialog.show();
    }

    /**
     * An address takes precedence: an item with both an address and an event only opens the
     * address, an item with neither does nothing, and the event is triggered without parameters.
     */
    void onItemClick(ConfigItem item) {
        if (!TextUtils.isEmpty(item.getUrl())) {
            AppFactory.instance().goPage(this, item.getUrl());
        } else if (!TextUtils.isEmpty(item.getEvent())) {
            AppFactory.instance().triggerEvent(this, item.getEvent(), null);
        }
    }

    private List<LanguageItem> getLanguageItems() {
        List<LanguageItem> languages = new ArrayList<>();
        // The first entry follows the system language; each key of the supported-language object
        // then becomes an entry whose type is the key and whose label is its value, in the
        // object's iteration order.
        languages.add(new LanguageItem(AppFactory.DEFAULT_APP_LANGUAGE, getString(R.string.core_setting_language_default)));
        JSONObject supported = AppFactory.instance().getAppSupportedLanguages();
        if (supported != null) {
            Iterator<String> types = supported.keys();
            while (types.hasNext()) {
                String type = types.next();
                languages.add(new LanguageItem(type, supported.optString(type)));
            }
        }
        return languages;
    }

    private void showLanguageRows() {
        // Rows are rebuilt from scratch and null is passed as convertView, so every change redraws
        // all entries.
        mLanguageRows.removeAllViews();
        for (int i = 0; i < mLanguageAdapter.getCount(); i++) {
            mLanguageRows.addView(mLanguageAdapter.getView(i, null, mLanguageRows));
        }
    }

    private void changeSkin(String path) {
        // Example: an empty path selects the built-in skin, "blue.skin" becomes <files
        // dir>/blue.skin, and an absolute path is used unchanged.
        if (TextUtils.isEmpty(path)) {
            path = SkinConfig.DEFAULT_SKIN_PATH;
        } else if (!new File(path).isAbsolute()) {
            path = new File(getFilesDir(), path).getPath();
        }
        Skin.changeSkin(getApplicationContext(), path, new ILoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
                // Only a failure is reported; start and success need no action here.
                Toast.makeText(SettingsActivity.this, R.string.core_setting_skin_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private TextView title(String text) {
        TextView title = new TextView(this);
        title.setText(text);
        title.setPadding(32, 24, 32, 8);
        return title;
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        // setTextSize(float) is in scaled pixels, while setPadding here and in title is in raw
        // pixels.
        row.setTextSize(18);
        row.setPadding(32, 32, 32, 32);
        row.setOnClickListener(listener);
        return row;
    }
}
