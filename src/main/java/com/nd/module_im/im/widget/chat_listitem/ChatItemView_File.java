/*
 * Renders one file message in the chat list, as the sender's or the receiver's layout, and
 * switches its status text, progress bar and click action to match the file's upload or download
 * state. setData hands the message and its file to a BaseItemFileManager, which picks the sender
 * or receiver layout from the message status, and to a FileItemPresenter, which fills in name,
 * size and icon through the View callbacks. The manager then calls the show*Layout methods as
 * transfers progress, and each one rebinds the single click listener on the content container to
 * download, pause, resume or open. The download, resume and open actions first request
 * storage-write permission.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.FileItemPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.sdp.android.common.res.FontPref;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.functions.Action1;

/**
 * 聊天==》文件消息Item
 */
public class ChatItemView_File extends LinearLayout implements FileItemPresenter.View, IChatListItem, IDownloadDisplay, IUploadDisplay {

    private ImageView ivFileIcon;
    private TextView tvFileName;
    private TextView tvFileSize;
    private TextView tvFileState;
    private ProgressBar pbFileProgress;
    private FileItemPresenter mFileItemPresenter;
    //包含整个内容容器
    private RelativeLayout llParent;
    /**
     * Drives the upload and download state and calls back into this view's show*Layout methods,
     * since it is built with this view for both the download and the upload display.
     */
    private BaseItemFileManager mManager;
    /**
     * Built with the layout id and this view. It holds the current message and the failed-send
     * icon, and the chat-item head long-click listener is passed to it.
     */
    private BaseChatItemViewHelper mHelper;

    public ChatItemView_File(Context context, boolean isSender, String cid) {
        super(context);

        // The helper is created before initView so that the findViewById calls there can find the
        // views of the chosen send or receive layout.
        mHelper = new BaseChatItemViewHelper(context, isSender ?
                R.layout.im_chat_list_item_file_send : R.layout.im_chat_list_item_file_receive, this, cid, isSender);
        mManager = new BaseItemFileManager(context, this, this, isSender);

        mFileItemPresenter = new FileItemPresenter(this);
        initView();
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.failedIconClick();
            }
        });
    }

    private void initView() {
        ivFileIcon = (ImageView) findViewById(R.id.iv_file_icon);
        tvFileName = (TextView) findViewById(R.id.tv_file_name);
        tvFileSize = (TextView) findViewById(R.id.tv_file_size);
        tvFileState = (TextView) findViewById(R.id.tv_file_state);
        pbFileProgress = (ProgressBar) findViewById(R.id.pb_file_progress);
        llParent = (RelativeLayout) findViewById(R.id.contact_ln);

        // At the two largest font styles the file name is limited to one line, otherwise to two.
        if (FontPref.getFontStyle() == R.style.FontStyle_XLarge ||
                FontPref.getFontStyle() == R.style.FontStyle_XXLarge) {
            tvFileName.setMaxLines(1);
        } else {
            tvFileName.setMaxLines(2);
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        mHelper.setData(msg);
        // The cast assumes every message bound here is an IFileMessage; any other message type
        // throws ClassCastException.
        ISDPFile file = ((IFileMessage) msg).getFile();
        mManager.setMessage(msg, file);
        // A message whose status is RECEIVED gets the receiver-style layout and any other status
        // gets the sender-style one. showUploadSuccessLayout relies on this when it rewrites the
        // status.
        mManager.showLayout(msg.getStatus() != MessageStatus.RECEIVED);
        // Runs after the manager has the message, because the presenter is given that manager
        // along with the file.
        mFileItemPresenter.setData(file, mManager);
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 进度下载进度条
     */
    private void showProgress(long now, long total) {
        // Computes a percentage in long arithmetic, multiplying before dividing so large sizes
        // don't overflow int and small ratios aren't truncated to zero. For example, now=512 and
        // total=2048 give 512*100/2048 = 25. If either value is zero or negative the bar is reset
        // to 0, but its visibility is left as it was.
        if (now > 0 && total > 0) {
            pbFileProgress.setVisibility(VISIBLE);
            pbFileProgress.setProgress((int) (now * 100 / total));
        } else {
            pbFileProgress.setProgress(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClickListener) {
        llParent.setOnLongClickListener(longClickListener);
        // Tags the container with this item so the shared long-click listener can find which chat
        // item was pressed.
        llParent.setTag(this);
        this.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void destroy() {
        // Releases the manager before the helper.
        mManager.destroy();
        mHelper.quitView();
    }

    @Override
    public void showDownloadPrepareLayout(String url) {
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_down);
        // An idle or not-yet-downloaded file shows "click to download", and a tap goes through the
        // permission check in mClickToDownload.
        llParent.setOnClickListener(mClickToDownload);
    }

    private OnClickListener clickToPause = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mManager.downloadPause();
        }
    };

    @SuppressWarnings("Convert2Lambda")
    private OnClickListener clickToResume = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Asks for storage-write permission on every tap. Only a grant resumes the download,
            // through download(true); a denial shows a short toast.
            RxPermissions.getInstance(v.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                mManager.download(true);
                            } else {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    };

    @Override
    public void showDownloadingLayout(String url, long now, long total) {
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_pause);
        llParent.setOnClickListener(clickToPause);
        showProgress(now, total);
    }

    @Override
    public void showDownloadFailLayout(String url) {
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_down);
        llParent.setOnClickListener(mClickToDownload);
    }

    /**
     * After download the icon is redrawn from the local file, with isLocal true, so it can reflect
     * the stored file rather than the remote entry.
     */
    @Override
    public void showDownloadSuccessLayout(String url) {
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_open);
        //点击打开文件
        llParent.setOnClickListener(clickToOpen);

        File file = mManager.getDownloadFile();
        if (file != null) {
            setFileIcon(file.getAbsolutePath(), file.getName(), true);
        }
    }

    @SuppressWarnings("Convert2Lambda")
    private OnClickListener clickToOpen = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            RxPermissions.getInstance(view.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // A file that is not ready locally, for example deleted after
                                // download, sends the item back to the "click to download" state
                                // instead of trying to open it.
                                File file = mManager.getLocalFileIfReady();
                                if (file == null) {
                                    showDownloadFailLayout(mManager.getDownloadUrl());
                                } else {
                                    FileInfoUtil.openFile(getContext(), file.getAbsolutePath());
                                }
                            } else {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    };

    @Override
    public void showDownloadPauseLayout(String url) {
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_resume);
        llParent.setOnClickListener(clickToResume);

        // Resets the bar to 0 first, then applies the stored transfer sizes so a paused item shows
        // how far it got.
        showProgress(0, 0);
        IDownloadInfo info = mManager.getDownloadInfo();
        showProgress(info.getCurrentSize(), info.getTotalSize());
    }

    @SuppressWarnings("Convert2Lambda")
    private OnClickListener mClickToDownload = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            RxPermissions.getInstance(view.getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                mManager.download(true);
                            } else {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    };

    @Override
    public void showUploadingLayout(long now, long total) {
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_sending);
        mHelper.setFailedSendVisibility(false);
        pbFileProgress.setVisibility(VISIBLE);
        // Clears the container's click action so taps do nothing while the file is sending. The
        // failed-send icon is hidden until showUploadFailLayout shows it again.
        llParent.setOnClickListener(null);
        pbFileProgress.setProgress(IMStringUtils.getProgress(now, total));
    }

    @Override
    public void showUploadFailLayout() {
        pbFileProgress.setProgress(0);
        mHelper.setFailedSendVisibility(true);
        tvFileState.setVisibility(VISIBLE);
        tvFileState.setText(R.string.im_chat_file_send_fail);
        llParent.setOnClickListener(null);
    }

    @Override
    public void showUploadSuccessLayout(String filePath) {
        pbFileProgress.setProgress(0);
        mHelper.setFailedSendVisibility(false);

        // Checks whether the sender's local copy still exists before offering to open it.
        File file = mManager.getLocalFileIfReady();
        if (file == null) {
            //发送成功但本地文件不存在，那么改为显示下载
            showDownloadFailLayout(mManager.getDownloadUrl());
            //保存状态
            mHelper.getMessage().setStatus(MessageStatus.RECEIVED);
            IConversation conversation = _IMManager.instance.getConversation(mHelper.getMessage().getConversationId());
            if (conversation != null) {
                conversation.saveOrUpdateMessage(mHelper.getMessage());
            }
        } else {
            tvFileState.setVisibility(VISIBLE);
            tvFileState.setText(R.string.im_chat_file_click_to_open);
            //点击打开文件
            llParent.setOnClickListener(clickToOpen);
        }
    }

    @Override
    public void setFileSize(String size) {
        tvFileSize.setText(size);
    }

    @Override
    public void setFileName(String name) {
        tvFileName.setText(name);
    }

    @Override
    public void setFileIcon(String path, String filename, boolean isLocal) {
        // The icon depends on isLocal, path and filename; the last two listener arguments are
        // passed as null.
        FileIconManager.INSTANCE.setFileIcon(getContext(), isLocal, path, filename
                , ivFileIcon, null, null);
    }

}
