/*
 * Binds a list of FileInfo entries to list rows, where each entry is either a download entry or an
 * upload entry, and each row shows a name, size, time, uploader, type icon, an action button and a
 * circular progress view. Callers fill the list with setData, append or insert. They then push
 * transfer events through the notify* methods, which find the matching entry (uploads by local
 * path, downloads by a module id built from the dentry id), change its state or progress in place
 * and call notifyDataSetChanged so getView redraws it. Taps on the action button go through
 * mOnDownClick, which turns the entry's state into an open, download or retry-upload callback.
 * Uploader names are fetched asynchronously, and their subscriptions are collected so clear() can
 * cancel them.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nd.android.sdp.module_file_explorer.utils.AndroidFileContext;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.chatfilelist.utils.ChatFileUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Dentry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChatFileListAdapter extends BaseAdapter {
    /**
     * Caches a row's child views, found once in createViewHolder and stored as the row view's tag,
     * plus that row's pending uploader-name lookup so it can be cancelled when the row is rebound.
     */
    protected static class ViewHolder {
        ImageView imgTypeIcon;
        CircularProgressView pbDownload;
        TextView txtFileName;
        TextView txtFileSize;
        TextView txtFileCreator;
        ImageView download;
        ImageView share;
        TextView txtTime;
        Subscription getNameSub;
    }

    private static final String TAG = "FileListAdapter";

    /**
     * Holds the running name lookups so that clear() can cancel them all at once; clear() should be
     * called when the list is torn down.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Stays null until setData or append creates it, and getCount reports 0 meanwhile; the notify*
     * methods change its entries in place rather than replacing them.
     */
    protected List<FileInfo> mFileInfoList;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * 0 means no custom icon is set, so getView uses the default open drawable for downloaded
     * files.
     */
    protected int mOpenIconResId = 0;
    protected OnDownload mOnDownload;
    protected OnOpen mOnOpen;
    protected OnSession mOnSession;



    /**
     * 构造函数
     */
    public ChatFileListAdapter(Context context) {
        super();
        mContext = context;
        // Inflating through a wrapper of the IM module theme makes row layouts resolve that
        // theme's attributes, whatever theme the passed context carries.
        ContextThemeWrapper contextThemeWrapper=new ContextThemeWrapper(mContext,R.style.im_chat_IMModuleTheme);
        mInflater = LayoutInflater.from(contextThemeWrapper);
    }

    public void setOnDownload(OnDownload pOnDownload) {
        mOnDownload = pOnDownload;
    }

    public void setOnOpen(OnOpen pOnOpen) {
        mOnOpen = pOnOpen;
    }

    public void setOnSession(OnSession onSession) {
        mOnSession = onSession;
    }

    public void setOpenICon(int openIconResIdp) {
        mOpenIconResId = openIconResIdp;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mFileInfoList == null ? 0 : mFileInfoList.size();
    }

    @Override
    public FileInfo getItem(int position) {

        return mFileInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    //设置创建人
    protected void setCreateName(final ViewHolder viewHolder,FileInfo fileInfo){
        if(viewHolder.getNameSub!=null){
            viewHolder.getNameSub.unsubscribe();
            mCompositeSubscription.remove(viewHolder.getNameSub);
            viewHolder.getNameSub = null;
        }
        // The uid as text is the cache key and also the fallback display text, e.g. uid 12345 with
        // an empty cached name shows the format filled with "12345".
        final String uri="" + fileInfo.getOwnUid();
        viewHolder.getNameSub = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both drop the subscription from the composite and
                        // from the holder, so the next bind finds nothing to cancel.
                        if (viewHolder.getNameSub != null) {
                            mCompositeSubscription.remove(viewHolder.getNameSub);
                        }
                        viewHolder.getNameSub=null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (viewHolder.getNameSub != null) {
                            mCompositeSubscription.remove(viewHolder.getNameSub);
                        }
                        viewHolder.getNameSub=null;
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        String name = uri;
                        if (!TextUtils.isEmpty(charSequence)) {
                            name = charSequence.toString();
                        }
                        String show = ChatFileListAdapter.this.mContext.getString(R.string.im_chat_uploader);
                        show = String.format(show, name);
                        viewHolder.txtFileCreator.setVisibility(View.VISIBLE);
                        viewHolder.txtFileCreator.setText(show);
                    }
                });
        // If the lookup already finished inside subscribe, the returned subscription is already
        // unsubscribed, so only a still-running lookup is tracked for clear().
        if (!viewHolder.getNameSub.isUnsubscribed()) {
            mCompositeSubscription.add(viewHolder.getNameSub);
        }
    }

    /**
     * Reuses the recycled row and its ViewHolder tag, then fills the row in one of two ways:
     * download entries get a state-based action icon, a local or remote thumbnail, progress and
     * the uploader; upload entries get a grey name, an uploading or retry icon and progress.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.im_chat_person_chat_file_list_item, null);
            ViewHolder holder = createViewHolder(convertView);
            convertView.setTag(holder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        FileInfo fileInfo = getItem(position);
        // 同一个item时尽量不重新加载图片
        boolean isSameItem = false;
        // The icon's tag holds the dentry id last drawn there; a case-insensitive match means the
        // recycled row still shows the same file, so the local-file icon loads below are skipped
        // to avoid reloading the same image.
        if (viewHolder.imgTypeIcon.getTag() != null) {
            // 标记了才有可能是同一个item，否则仍然刷一遍吧
            String denertyId = (String) viewHolder.imgTypeIcon.getTag();
            if (!TextUtils.isEmpty(denertyId) && denertyId.equalsIgnoreCase(fileInfo.getDentryId())) {
                isSameItem = true;
            }
        }
        // Retag only on a change; the tag is compared again on the next bind.
        if (!isSameItem) {
            viewHolder.imgTypeIcon.setTag(fileInfo.getDentryId());
        }

        if (fileInfo.getType() == FileType.DOWNLOAD) { // 下载项
            // Action icon by state: success gives the open icon (custom if set), transmitting
            // gives the pause icon, and pause or any other state gives the download icon.
            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
                if(mOpenIconResId==0){
                    viewHolder.download.setImageResource(R.drawable.chat_file_list_open);
                }else{
                    viewHolder.download.setImageResource(mOpenIconResId);
                }
            } else if (fileInfo.getState() == FileState.TRANSMIT_PAUSE) {
                viewHolder.download.setImageResource(R.drawable.chat_file_down_load);
            } else if (fileInfo.getState() == FileState.TRANSMITTING) {
                viewHolder.download.setImageResource(R.drawable.chat_icon_pause);
            } else {
                viewHolder.download.setImageResource(R.drawable.chat_file_down_load);
            }

            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
                if (!isSameItem) {
                    FileIconManager.INSTANCE.setFileIcon(mContext, true, fileInfo.getFilePath(), fileInfo.getFileName(), viewHolder.imgTypeIcon, null, null);
                }
            } else {
                // Not yet on disk, so the thumbnail comes from the content service URL for the
                // dentry at the default thumb size, loaded on every bind regardless of isSameItem.
                String url = ContentService.instance.getDownloadPictureUrl(fileInfo.getDentryId(), IMConst.DEFAULT_THUMB_SIZE);
                HashMap<String, String> requestHeader = null;
                FileIconManager.INSTANCE.setFileIcon(mContext, false, url, fileInfo.getFileName(), viewHolder.imgTypeIcon, null, requestHeader);
            }
            viewHolder.share.setVisibility(View.GONE);
            // Position is rewritten on every bind because recycled views change rows; mOnDownClick
            // reads it to find the entry.
            viewHolder.download.setTag(position);
            viewHolder.share.setTag(position);
            if (fileInfo.getState() == FileState.TRANSMITTING) {
                viewHolder.pbDownload.setVisibility(View.VISIBLE);
                double progress = 0;
                // Percent is transferred*100/size, e.g. 512 of 2048 bytes gives 25.0; a size of 0
                // leaves progress at 0 instead of dividing.
                if (fileInfo.getSize() > 0) {
                    progress = (double) (fileInfo.getmTransmitSize() * 100) / (fileInfo.getSize());
                }
                viewHolder.pbDownload.setProgress((int) progress);
                Logger.d(TAG, "file download progress:" + progress);
            } else {
                viewHolder.pbDownload.setVisibility(View.GONE);
            }
        viewHolder.download.setVisibility(View.VISIBLE);
        viewHolder.txtFileName.setTextColor(mContext.getResources().getColor(R.color.im_chat_black));
        viewHolder.txtFileName.setText(fileInfo.getFileName());
        viewHolder.txtFileSize.setVisibility(View.VISIBLE);
        viewHolder.txtFileSize.setText(Util.getSize(fileInfo.getSize()));
        viewHolder.txtTime.setVisibility(View.VISIBLE);
        viewHolder.txtTime.setText(ChatFileUtil.getChatFileShowTime(fileInfo.getTime()));
        // Hidden here and shown again only when setCreateName's lookup emits a name.
        viewHolder.txtFileCreator.setVisibility(View.GONE);

        setCreateName(viewHolder,fileInfo);

        } else { // 上传项
            // Upload entries show the local file icon and hide size, time and uploader, except for
            // the failure text set further down.
            viewHolder.txtFileName.setText(fileInfo.getFileName());
            viewHolder.txtFileName.setTextColor(mContext.getResources().getColor(R.color.im_chat_gray_normal));
            viewHolder.txtFileSize.setVisibility(View.GONE);
            viewHolder.txtFileCreator.setVisibility(View.GONE);
            viewHolder.txtTime.setVisibility(View.GONE);
            viewHolder.pbDownload.setVisibility(View.GONE);
            if (!isSameItem) {
                FileIconManager.INSTANCE.setFileIcon(mContext, true, fileInfo.getFilePath(), fileInfo.getFileName(), viewHolder.imgTypeIcon, null, null);
            }
            // A finished upload hides the action button; any other state shows the uploading icon.
            if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
                viewHolder.download.setVisibility(View.GONE);
            } else {
                viewHolder.download.setImageResource(R.drawable.chat_file_list_uploading);
                viewHolder.download.setVisibility(View.VISIBLE);
            }

            viewHolder.download.setTag(position);
            viewHolder.share.setVisibility(View.GONE);
            // Size can still be 0 until notifyUploadTransmit fills it from the reported total, so
            // progress then shows 0 instead of dividing.
            if (fileInfo.getSize() != 0) {
                viewHolder.download.setImageResource(R.drawable.chat_file_list_uploading);
                viewHolder.download.setImageResource(R.drawable.chat_file_list_uploading);
                viewHolder.pbDownload.setVisibility(View.VISIBLE);
                double progress = (double) (fileInfo.getmTransmitSize() * 100) / (fileInfo.getSize());
                viewHolder.pbDownload.setProgress((int) progress);
                Logger.d(TAG, "file upload progress:" + progress);
            } else {
                viewHolder.pbDownload.setVisibility(View.VISIBLE);
                viewHolder.pbDownload.setProgress(0);
            }
            // Failure overrides the settings above: the time field carries the retry hint, the
            // button gets the upload icon that mOnDownClick treats as retry, and progress is
            // hidden.
            if (fileInfo.getState() == FileState.TRANSMIT_FAIL) {
                viewHolder.txtFileSize.setVisibility(View.GONE);
                viewHolder.txtTime.setVisibility(View.VISIBLE);
                viewHolder.txtTime.setText(mContext.getString(R.string.im_chat_file_upload_faild_retry));
                viewHolder.download.setVisibility(View.VISIBLE);
                viewHolder.download.setImageResource(R.drawable.chat_file_list_upload);
                viewHolder.pbDownload.setVisibility(View.GONE);
            }

        }

        return convertView;

    }

    /**
     * Replaces the contents but keeps the same list object; the caller's list is copied, so later
     * changes to it are not seen.
     */
    public void setData(List<FileInfo> fileInfoList) {
        if (mFileInfoList == null) {
            mFileInfoList = new ArrayList<FileInfo>();
        } else {
            mFileInfoList.clear();
        }
        mFileInfoList.addAll(fileInfoList);
        notifyDataSetChanged();
    }

    private ViewHolder createViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgTypeIcon = (ImageView) convertView.findViewById(R.id.icon_type);
        viewHolder.txtFileName = (TextView) convertView.findViewById(R.id.file_name);
        viewHolder.txtFileSize = (TextView) convertView.findViewById(R.id.file_size);
        viewHolder.txtFileCreator = (TextView) convertView.findViewById(R.id.create_name);
        viewHolder.txtTime = (TextView) convertView.findViewById(R.id.create_time);
        viewHolder.pbDownload = (CircularProgressView) convertView.findViewById(R.id.upload_download_progress_bar);
        viewHolder.download = (ImageView) convertView.findViewById(R.id.download);
        viewHolder.share = (ImageView) convertView.findViewById(R.id.share);
        // One listener is shared by all rows; it finds the entry through the button's position
        // tag.
        viewHolder.download.setOnClickListener(mOnDownClick);

        return viewHolder;
    }

    /**
     * For a downloaded entry it checks that the local file still exists: if so the entry is opened
     * via mOnOpen, otherwise its state is reset to TRANSMIT_UNSTART and it is downloaded again.
     * Other download states start a download; a failed upload is handed to mOnDownload.onUpload
     * for retry, and taps on other upload states do nothing.
     */
    private View.OnClickListener mOnDownClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            final FileInfo info = mFileInfoList.get(index);
            if (info.getType() == FileType.DOWNLOAD) {
                if (info.getState() == FileState.TRANSMIT_SUCCESS) { // 已下载
                    boolean isExit = false;
                    // Any failure counts as a missing file, which leads to a fresh download.
                    try{ //路径异常时会抛出异常
                        File f = new File(info.getFilePath());
                        isExit=f.exists();
                    }catch(Exception e){
                        isExit=false;
                    }
                    if(!isExit){
                        info.setState(FileState.TRANSMIT_UNSTART);
                        doDownload(info,index);
                    }
                    else if(mOnOpen!=null){
                        mOnOpen.onOpen(info);
                    }
                } else {
                    doDownload(info,index);
                }
            } else if (info.getState() == FileState.TRANSMIT_FAIL) {
                mOnDownload.onUpload(info);
            }

        }
    };

    /**
     * Stops with a toast when there is no network or too little storage for the file's size;
     * otherwise doDown passes the entry to mOnDownload.
     */
    private void doDownload(FileInfo info,int index){
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(mContext, R.string.im_chat_net_not_work);
        } else {
            FileUtil fileUtil = FileUtil.getInstance();
            if (!fileUtil.checkStorage(new AndroidFileContext(mContext),
                    info.getSize())) {
                ToastUtils.display(mContext, R.string.im_chat_release_spase_for_download);
            } else {
                doDown(info, index);
            }
        }
    }

    /**
     * 根据上传文件的本地路径查找对应的FileInfo
     *
     * @param path 文件本地路径
     * @return 对应的FileInfo
     */
    private FileInfo getUploadFileInfoByPath(String path) {
        if (mFileInfoList != null && !mFileInfoList.isEmpty()) {
            for (FileInfo info : mFileInfoList) {
                // Only UPLOAD entries are searched and the first match wins, so an entry already
                // switched to DOWNLOAD by notifyUploadSuccess is no longer found by its path.
                if (info.getType() == FileType.UPLOAD && path.equals(info.getFilePath())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Marks the upload failed so getView shows the retry hint; paths with no matching entry are
     * ignored.
     */
    public void notifyUploadFaild(String path) {
        FileInfo fileInfo = getUploadFileInfoByPath(path);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_FAIL);
            notifyDataSetChanged();
        }
    }

    /**
     * Turns the upload entry into a download entry with the server's dentry id, MIME type and
     * update time. If the local file is gone, the entry becomes TRANSMIT_UNSTART so a tap
     * downloads it; otherwise every download entry with the same MD5 and MIME, this one included,
     * is marked downloaded and pointed at the local path, so copies of the same content open the
     * local file.
     */
    public void notifyUploadSuccess(String path, Dentry dentry) {
        FileInfo fileInfo = getUploadFileInfoByPath(path);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_SUCCESS);
            fileInfo.setDentryId(dentry.getDentryId().toString());
            fileInfo.setType(FileType.DOWNLOAD);
            fileInfo.setMime(dentry.getINode().getMIME());
            fileInfo.setTime(dentry.getUpdateAt());

            if (!new File(path).exists()) {
                fileInfo.setState(FileState.TRANSMIT_UNSTART);
            } else {
                if (mFileInfoList != null && !mFileInfoList.isEmpty()) {
                    for (FileInfo fileInfoIn : mFileInfoList) {
                        if ((fileInfoIn.getType() == FileType.DOWNLOAD)
                                && (fileInfo.getMd5().equals(fileInfoIn.getMd5()))
                                && (fileInfo.getMime().equals(fileInfoIn.getMime()))) {

                            fileInfoIn.setState(FileState.TRANSMIT_SUCCESS);
                            fileInfoIn.setFilePath(path);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Notify上传进度的变化
     *
     * @param path     文件本地路径
     * @param progress 进度
     * @param total    文件大小
     */
    public void notifyUploadTransmit(String path, long progress, long total) {
        FileInfo fileInfo = getUploadFileInfoByPath(path);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMITTING);
            fileInfo.setmTransmitSize(progress);
            // A known size is kept; the reported total only fills in a size of 0.
            if (fileInfo.getSize() == 0) {
                fileInfo.setSize(total);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 根据文件的dentryId查找对应的FileInfo
     *
     * @param downloadUrl 下载文件的URL
     * @return 对应的FileInfo
     */
    private FileInfo getDownloadloadFileInfoByDentryId(String downloadUrl) {
        if (mFileInfoList != null && !mFileInfoList.isEmpty()) {
            for (FileInfo info : mFileInfoList) {
                // Each download entry's dentry id is turned into a module id by ChatFileUtil, and
                // the given string must be in that same form to match.
                String url= ChatFileUtil.makeDownloadModuleIdFromUrl(info.getDentryId());
                if (info.getType() == FileType.DOWNLOAD && downloadUrl.equals(url)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 通知下载暂停
     *
     * @param url 下载文件的URL
     */
    public void notifyDownloadPause(String url) {
        FileInfo fileInfo = getDownloadloadFileInfoByDentryId(url);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_PAUSE);
            notifyDataSetChanged();
        }
    }

    /**
     * Notify下载进度的变化
     *
     * @param url      下载文件的URL
     * @param progress 进度
     * @param total    文件大小
     */
    public void notifyDownloadTransmit(String url, long progress, long total) {
        FileInfo fileInfo = getDownloadloadFileInfoByDentryId(url);
        if (fileInfo != null) {
            // Only the transferred bytes are stored; getView computes the percentage against the
            // entry's own size.
            fileInfo.setmTransmitSize(progress);
            fileInfo.setState(FileState.TRANSMITTING);
            notifyDataSetChanged();
        }
    }

    /**
     * Notify下载失败
     *
     * @param url 下载文件的URL
     */
    public void notifyDownloadFaild(String url) {
        FileInfo fileInfo = getDownloadloadFileInfoByDentryId(url);
        if (fileInfo != null) {
            fileInfo.setState(FileState.TRANSMIT_FAIL);
            notifyDataSetChanged();
        }
    }

    /**
     * Notify下载成功
     *
     * @param url          下载文件的URL
     * @param localPath 文件在本地保存的路径
     */
    public void notifyDownloadSuccess(String url, String localPath) {
        FileInfo fileInfo = getDownloadloadFileInfoByDentryId(url);
        if (fileInfo != null) {
            // This path is what mOnDownClick checks for existence before opening the file.
            fileInfo.setFilePath(localPath);
            fileInfo.setState(FileState.TRANSMIT_SUCCESS);
            notifyDataSetChanged();
        }
    }


    /**
     * Removes by equals and notifies even when nothing matched.
     */
    public void delete(FileInfo fileInfo) {
        if (fileInfo != null) {
            if (mFileInfoList != null && mFileInfoList.size() > 0) {
                mFileInfoList.remove(fileInfo);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the end, creating the list if needed; unlike insert, it does not skip entries
     * already present.
     */
    public void append(List<FileInfo> fileInfos) {
        if (mFileInfoList == null) {
            mFileInfoList = new ArrayList<FileInfo>();
        }
        mFileInfoList.addAll(fileInfos);
        notifyDataSetChanged();
    }


    /**
     * Does nothing before the list exists, for an index outside 0..size, or when an equal entry is
     * already present; an index equal to size appends.
     */
    public void insert(int index,FileInfo fileInfo) {
        if (mFileInfoList != null) {
            if(index>=0&&index<=mFileInfoList.size()
                    &&!mFileInfoList.contains(fileInfo)){
                mFileInfoList.add(index,fileInfo);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Returns null when the list is missing or empty.
     */
    public FileInfo getLastItem(){
        if(mFileInfoList!=null&&!mFileInfoList.isEmpty()){
            return mFileInfoList.get(mFileInfoList.size()-1);
        }
        return null;
    }

    private void doDown(FileInfo info, int index) {
        if (mOnDownload != null) {
            mOnDownload.onDown(info, index);
        }
    }


    /**
     * onDown receives the entry and its row position; onUpload receives a failed upload to retry.
     */
    public interface OnDownload {
        void onDown(FileInfo info, int position);

        void onUpload(FileInfo info);
    }


    public interface OnOpen {
        void onOpen(FileInfo info);
    }

    public interface OnSession {
        Session onSession();
    }


    /**
     * Cancels every tracked name lookup; a CompositeSubscription that has been unsubscribed also
     * unsubscribes anything added later, so lookups started after clear() are cancelled at once.
     */
    public void clear() {
        mCompositeSubscription.unsubscribe();
    }
}
