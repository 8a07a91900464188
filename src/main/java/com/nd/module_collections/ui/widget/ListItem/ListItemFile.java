/*
 * Shows a file favorite as a list row with one action button whose text and click handler follow a
 * download state kept in favorite.state. setData picks the state from the favorite, checking the
 * disk for unloaded entries. Each handle method then sets the progress bar, failure text, state
 * and next button action: download, retry or resume start doLoad and go to loading, pause stops
 * the current transmitter, and a finished download opens the file. doLoad's callbacks may arrive
 * after the row has been rebound to another favorite, so they update the views only while
 * mFavorite is still the same object, and otherwise just record the new state on that favorite.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.contentService.ContentService;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.sdk.util.Transmit.DownloadTransmiter;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ToastExceptionUtils;
import com.nd.module_collections.ui.widget.MimeEllipsizeTextView;
import com.nd.module_collections.ui.widget.ProgressLayout;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;

/**
 * 描述：收藏列表item类型 文件
 */
public class ListItemFile extends ListItemBase {
    /**
     * This value holds the transfer size at the last progress redraw. It is kept per view and is
     * reset at the start of each download.
     */
    private long mLastUpdateProgressTransmitSize = 0;// 上次更新progressbar

    public ImageView ivFileImage; // 文件图标
    public MimeEllipsizeTextView tvContent; // 文件名字
    public TextView tvSize; // 大小
    public ProgressLayout pbDownloading; // 下载圈
    public TextView tvFailed; // 下载失败文字
    public Button tvOpenDownload; // 打开文件/下载文件
    /**
     * This field holds the download most recently started from this row. Pausing from this row
     * pauses that transfer.
     */
    private DownloadTransmiter mThread; // 下载线程类

    public ListItemFile(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        layoutInflater.inflate(R.layout.listitem_collections_file, this, true);
        ivFileImage = (ImageView) findViewById(R.id.iv_collections_item_fileimage);//图标
        tvContent = (MimeEllipsizeTextView) findViewById(R.id.tv_collections_item_content);//文件名字
        tvSize = (TextView) findViewById(R.id.tv_collections_item_size);//文件大小
        tvFailed = (TextView) findViewById(R.id.tv_collections_item_downloadfailed);
        tvOpenDownload = (Button) findViewById(R.id.tv_collections_item_openordownload);
        pbDownloading = (ProgressLayout) findViewById(R.id.pb_collectionslist_item_downloading);
        super.initView(context);
    }

    @Override
    public void setData(final Favorite favorite, boolean isShowCheckBox) {
        // Content is required here as well, and super.setData only runs with it, so a favorite
        // without content leaves the whole row as it was last bound.
        if (favorite != null && favorite.content != null) {
            super.setData(favorite, isShowCheckBox);
            tvContent.setEndMime(mFavorite.content.mime); // 文件类型
            tvContent.setText(mFavorite.content.title); // 文件名字
            tvSize.setText(CommonUtils.getSize(mFavorite.content.size)); // 文件大小
            // The thumbnail URL is built from the favorite's dentry id at the 160 size.
            final String pictureUrl = ContentService.instance.getDownloadPictureUrl(Favorite.getDentryIdString(mFavorite), CsManager.CS_FILE_SIZE.SIZE_160.getSize());
            FileIconManager.INSTANCE.setFileIcon(getContext(), false, pictureUrl, mFavorite.content.title, ivFileImage, null, null);

            // 根据文件下载状态，配置显示状态
            switch (favorite.state) {
                case Favorite.FILE_STATE.USER_CANCEL:// 手动停止下载
                    pauseLoadHandle(favorite);
                    break;
                case Favorite.FILE_STATE.UNLOADED://未下载
                    // An entry marked unloaded whose file already sits at its local path is shown
                    // and marked as loaded. If getPath throws, file stays null and the entry stays
                    // unloaded.
                    boolean fileExist = false;
                    File file = null;
                    try {
                        file = new LocalFileUtil(getContext()).getPath(favorite);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file != null && file.exists()) {
                        fileExist = true;
                    }
                    if (fileExist) {
                        loadedHandle(favorite);
                    } else {
                        unloadHandle(favorite);
                    }
                    break;
                case Favorite.FILE_STATE.LOADED://已下载
                    loadedHandle(favorite);
                    break;
                case Favorite.FILE_STATE.LOADING://正在缓冲
                    loadingHandle(favorite);
                    break;
                case Favorite.FILE_STATE.FAIL://失败
                    // A null exception is passed because the stored state carries no error, so
                    // getDownloadError must supply the message on its own.
                    failedLoadHandle(favorite, null);
                    break;
            }
        }
    }

    /**
     * 下载失败处理
     */
    private void failedLoadHandle(final Favorite favorite, Exception exception) {
        pbDownloading.setVisibility(INVISIBLE);
        tvFailed.setVisibility(View.VISIBLE);
        String errorMsg = DownloadTransmiter.getDownloadError(getContext(), exception);
        tvFailed.setText(errorMsg);
        // Marking FAIL keeps the data in step with the view, so a later setData shows the failure
        // again.
        favorite.state = Favorite.FILE_STATE.FAIL;
        tvOpenDownload.setText(R.string.collections_reload);
        tvOpenDownload.setOnClickListener(new OnClickListener() {//重新下载
            @Override
            public void onClick(View v) {
                // The row switches to loading before the new transmitter is created, so the pause
                // action is in place right away.
                loadingHandle(favorite);
                doLoad(favorite);
            }
        });
    }

    /**
     * 暂停下载
     */
    private void pauseLoadHandle(final Favorite favorite) {
        // The progress bar stays visible while paused so the partial progress remains on screen,
        // unlike the failed, loaded and unloaded states.
        pbDownloading.setVisibility(View.VISIBLE);
        tvFailed.setVisibility(View.GONE);
        // onNotifyPostExecute checks for this state and ignores a completion that arrives after a
        // pause.
        favorite.state = Favorite.FILE_STATE.USER_CANCEL;
        tvOpenDownload.setText(R.string.collections_resume_download);/// 继续下载
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingHandle(favorite);
                doLoad(favorite);
            }
        });
    }

    /**
     * 已下载完成
     */
    private void loadedHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(INVISIBLE);
        favorite.state = Favorite.FILE_STATE.LOADED;
        tvOpenDownload.setText(R.string.collections_open);/// 打开
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file to open is resolved from the favorite, not from a path kept by the row.
                new LocalFileUtil(getContext()).openFile(favorite);
            }
        });
    }

    /**
     * 正在下载中
     */
    private void loadingHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(View.VISIBLE);
        favorite.state = Favorite.FILE_STATE.LOADING;
        tvOpenDownload.setText(R.string.collections_pause);/// 暂停下载
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mThread is read at click time, so this pauses the transmitter most recently
                // started from this row. If none was started here, only the view and state change.
                if (mThread != null) {
                    mThread.pause();
                }
                pauseLoadHandle(favorite);
            }
        });
    }

    // 未下载
    private void unloadHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(INVISIBLE);
        // 未下载，当前状态
        favorite.state = Favorite.FILE_STATE.UNLOADED;
        tvOpenDownload.setText(R.string.collections_download);// 下载
        tvOpenDownload.setOnClickListener(new OnClickListener() { // 设置开始下载
            @Override
            public void onClick(View v) {
                // 开始下载
                doLoad(favorite);
                // Here doLoad runs before loadingHandle, the reverse of the retry and resume
                // paths; either way the row ends in the loading state with the pause action.
                loadingHandle(favorite);
            }
        });
    }

    // 下载方法
    private void doLoad(final Favorite favorite) {
        // Reset so the first progress callback of the new download is measured from zero rather
        // than from an earlier transfer.
        mLastUpdateProgressTransmitSize = 0;
        // The listener closes over this favorite, which may no longer be mFavorite by the time
        // callbacks arrive.
        mThread = new DownloadTransmiter(getContext(), favorite, new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String s, String s1, boolean b) {
                // do nothing
            }

            @Override
            public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
                // A finish reported after the user paused is ignored, so the paused row keeps its
                // resume button.
                if (favorite.state != Favorite.FILE_STATE.USER_CANCEL) {
                    File file = null;
                    try {
                        file = new LocalFileUtil(getContext()).getPath(favorite);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    boolean fileExist = false;
                    if (file != null && file.exists()) {
                        fileExist = true;
                    }
                    // The state becomes LOADED only if the file really exists at its local path;
                    // otherwise it is left as it was.
                    if (fileExist) {// 文件存在后再改为已下载
                        // This is a reference comparison. If the row now shows another favorite,
                        // only the data is updated, and a later setData will show it as loaded.
                        if (mFavorite == favorite) {
                            loadedHandle(favorite);// 下载完成
                        } else {
                            favorite.state = Favorite.FILE_STATE.LOADED;
                        }
                    }
                }
            }

            @Override
            public void onNotifyProgress(String s, String s1, boolean b, long currentSize, long totalSize) {
                // Progress for a favorite this row no longer shows is dropped, and
                // favorite.progress is not updated in that case.
                if (mFavorite != favorite) {
                    return;
                }
                final long currentBlockSize = currentSize - mLastUpdateProgressTransmitSize;
                // Redraws only when at least a fortieth of the total has arrived since the last
                // redraw, about every 2.5 percent. Example: a total of 4000 gives a step of 100.
                // At 250 with the last redraw at 100, 150 have arrived, so progress becomes
                // 100*250/4000 = 6 and the mark moves to 250.
                if (currentBlockSize >= totalSize / 40) {
                    mLastUpdateProgressTransmitSize = currentSize;
                    // Multiplying by 100 before dividing keeps the whole percentage in long
                    // arithmetic; the result lies between 0 and 100 while currentSize does not
                    // exceed totalSize.
                    favorite.progress = (int) ((100 * currentSize) / totalSize);
                    pbDownloading.setProgress((int) ((100 * currentSize) / totalSize));//百分比显示
                }
            }

            @Override
            public void onNotifyPostFail(String s, String s1, boolean b, Exception exception) {
                if (mFavorite == favorite) {
                    failedLoadHandle(favorite, exception);
                } else {
                    favorite.state = Favorite.FILE_STATE.FAIL;
                }
                // The toast is shown whether or not the row still shows this favorite.
                ToastExceptionUtils.toastException(getContext(), exception);
            }
        });
        mThread.start();
        // A second failure path reported by the transmitter itself, handled the same way as
        // onNotifyPostFail.
        mThread.setmTransmitListener(new DownloadTransmiter.TransmitListener() {
            @Override
            public void onTransmitFailed(Favorite favorite, Exception e) {
                if (mFavorite == favorite) {
                    failedLoadHandle(favorite, e);
                } else {
                    favorite.state = Favorite.FILE_STATE.FAIL;
                }
                ToastExceptionUtils.toastException(getContext(), e);
            }
        });
    }
}
