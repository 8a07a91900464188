/*
 * Supplies the reader with a document. load reports start, then hands a completed download to
 * OfflineDocResourceGetter, or otherwise fetches the document metadata and branches on its file
 * type. PDF starts a download whose completion leads back to the local path. Image types build a
 * Document of page URLs in memory. HTML5 finishes the container and opens a web view activity. One
 * MyDownLoadListener per provider is reused by every startDownload call.
 */
package com.nd.hy.android.platform.course.core.player.reader;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.reader.html5.WebViewActivity;
import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class DocContentProvider extends ContentProvider {

    private ResourceProvider mResourceProvider;

    /**
     * Held weakly so the provider does not keep the reader alive; it is checked for null before
     * use.
     */
    private WeakReference<ReaderPlayer> mReaderPlayer;

    private String mUserId;

    private ICoursePlayerContainer mContainer;

    /**
     * One instance per provider; startDownload replaces its target listener each time.
     */
    private MyDownLoadListener mSimpleDownloadListener = new MyDownLoadListener();

    public DocContentProvider(ReaderPlayer readerPlayer,String userId,ICoursePlayerContainer container, ResourceProvider contentProvider){
        mReaderPlayer = new WeakReference<>(readerPlayer);
        mUserId = userId;
        mResourceProvider = contentProvider;
        mContainer = container;
    }

    @Override
    public void load(OnDocLoadingListener onDocLoadingListener) {
        onDocLoadingListener.onDocLoadingStart();
        // In online mode the task may be null (never downloaded) or still in progress, and both
        // cases go to the remote path.
        final DownloadTask task = mResourceProvider.getDownloadTask();
        if (task != null && task.isCompleted()) {
            loadFromLocal(onDocLoadingListener, task);
        } else {
            loadFromRemote(onDocLoadingListener);
        }
    }

    private void loadFromLocal(final OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask) {
        OfflineDocResourceGetter getter = new OfflineDocResourceGetter(mUserId,mResourceProvider,mContainer);
        getter.load(onDocLoadingListener,downloadTask);
    }

    private void loadFromRemote(final OnDocLoadingListener onDocLoadingListener) {
        Observable<DocumentResource> observable = mResourceProvider.getDataManager().getDocument(mResourceProvider.getPlatformCourseInfo().getCourseId(), mResourceProvider.getPlatformResource().getResourceId(),true);
        // lastOrDefault keeps only the final emitted resource, and gives null if the observable
        // completes without one; that null is reported as a failure below. Errors go to the second
        // action.
        observable.lastOrDefault(null).subscribe(new Action1<DocumentResource>() {
            @Override
            public void call(DocumentResource documentResource) {
                if (documentResource == null) {
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                    return;
                }
                // 判断文件类型
                OfflineDocResourceGetter.FileType fileType = OfflineDocResourceGetter.getFileType(documentResource);
                switch (fileType) {
                    case PDF:
                        startDownload(onDocLoadingListener);
                        break;
                    case IMAGE:
                    case IMAGEGROUP:
                        Document document = new Document(documentResource.getTitle());
                        document.setId(mResourceProvider.getPlatformResource().getUuid());
                        document.setDocType(Document.Type.IMAGE);

                        DocumentFileItem documentFileItem = null;
                        List<DocumentFileItem> items = documentResource.getFileItems();
                        // Takes the first item whose type is "image" or "imagegroup", ignoring
                        // case; for items typed pdf, IMAGE, imagegroup it picks the second one.
                        for (int i = 0; i < items.size(); i++) {
                            DocumentFileItem docFileItem = items.get(i);
                            if (docFileItem.getType().equalsIgnoreCase("image") || docFileItem.getType()
                                    .equalsIgnoreCase("imagegroup")) {
                                documentFileItem = docFileItem;
                                break;
                            }
                        }
                        // This break leaves the switch, so no Document is delivered.
                        if (documentFileItem == null) {
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                            break;
                        }
                        // 图片地址规则：{{host}}/{{fileItems.filePath}}/{{fileItems.fileNames[index]}}
                        document.setDocUri(documentResource.getHosts().get(0) + File.separator + documentFileItem.getFilePath() + File.separator);


                        // Each page stores only its file name, relative to the document URI built
                        // from the first host and the item's path. For host h, path p and names
                        // 1.jpg, 2.jpg, the URI is h/p/ and the pages are 1.jpg and 2.jpg.
                        List<String> fileNames = documentFileItem.getFileNames();
                        for (int i = 0; i < fileNames.size(); i++) {
                            Page page = new Page();
                            page.setPageUrl(fileNames.get(i));
                            document.addPage(page);
                        }
                        // The fetched resource is stored in the reader's arguments under
                        // repoExtraDataDocument whenever the reader is still reachable.
                        if(mReaderPlayer!= null && mReaderPlayer.get()!=null){
                            mReaderPlayer.get().getArguments().putSerializable("repoExtraDataDocument",documentResource);
                        }
                        onDocLoadingListener.onDocLoadingComplete(document);
                        break;
                    case HTML5:
                        // With no activity, nothing is reported to the listener for this case.
                        if(mContainer.getActivity() !=null){
                            Document html5Document = new Document(documentResource.getTitle());
                            // Unlike the image document, this id combines the user id with the
                            // resource uuid.
                            html5Document.setId(mUserId + "_" + mResourceProvider.getPlatformResource().getUuid());
                            html5Document.setDocUri(documentResource.getHosts().get(0)
                                    + File.separator + "threescreen/index.html");
                            // The listener only sees progress 100 here, never completion; the
                            // activity reference is read again after finish to start the web view.
                            mContainer.finish();
                            onDocLoadingListener.onDocLoading(100);
                            WebViewActivity.start(mContainer.getActivity(), html5Document, true);
                        }
                        break;
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // The failure is posted to the main looper after 100 ms, so the listener runs on
                // the main thread whatever thread the error arrived on. Only the original message
                // is kept.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDocLoadingListener.onDocLoadingFailed(new Exception(throwable.getMessage()));
                    }
                },100);
            }
        });
    }

    private void startDownload(OnDocLoadingListener onDocLoadingListener){
        // The target is set before the download starts so that early callbacks have somewhere to
        // go.
        mSimpleDownloadListener.setOnDocLoadingListener(onDocLoadingListener);
        DownloadHelper.download(mResourceProvider.getPlatformCourseInfo(),mResourceProvider.getPlatformResource(),mSimpleDownloadListener);
    }

    public class MyDownLoadListener extends SimpleDownloadListener{
        private OnDocLoadingListener mOnDocLoadingListener;

        /**
         * Resolved on the first callback by beforeCheck and kept afterwards; callbacks whose id
         * differs from it, or that arrive while no task can be found, are ignored.
         */
        private DownloadTask mTask;

        public void setOnDocLoadingListener(OnDocLoadingListener onDocLoadingListener) {
            mOnDocLoadingListener = onDocLoadingListener;
        }

        @Override
        public void onProgress(long taskId, int progress) {
            beforeCheck();
            if (mTask==null || mTask.getTaskId() != taskId) {
                return;
            }

            mOnDocLoadingListener.onDocLoading(progress);
        }

        @Override
        public void onComplete(long taskId) {
            beforeCheck();
            if (mTask==null || mTask.getTaskId() != taskId) {
                return;
            }
            // The task is fetched again so loadFromLocal receives it in its completed state.
            mTask = mResourceProvider.getDownloadTask();
            loadFromLocal(mOnDocLoadingListener,mTask);
        }

        @Override
        public void onError(long taskId, ErrorType errorType) {
            beforeCheck();
            if (mTask==null || mTask.getTaskId() != taskId) {
                return;
            }

            // A download error is reported with the error type's message.
            mOnDocLoadingListener.onDocLoadingFailed(new Exception(errorType.getMessage()));
        }

        private void beforeCheck(){
            if(mTask == null){
                mTask = mResourceProvider.getDownloadTask();
            }
        }
    }
}
