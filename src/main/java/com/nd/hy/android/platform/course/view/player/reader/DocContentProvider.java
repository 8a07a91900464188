/*
 * Supplies the reader with a Document for one resource. load uses the local download when its task
 * is complete; otherwise it queries the remote document service and acts on the file type. A PDF
 * starts a download and waits, image documents are built from remote file names, and HTML5 closes
 * the container and opens a web view. The inner listener matches download callbacks to this
 * resource's task by id, forwarding progress and errors, and on completion it reloads the document
 * from local files.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.SimpleDownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.util.List;

import rx.functions.Action1;

/**
 * 文档内容提供者
 */
public class DocContentProvider extends ContentProvider
{

    private ResourceProvider mResourceProvider;
    private ICoursePlayerContainer mContainer;

    public DocContentProvider(ICoursePlayerContainer container, ResourceProvider resourceProvider)
    {
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    /**
     * One listener per provider; each startDownload call replaces the OnDocLoadingListener it
     * reports to.
     */
    private MyDownLoadListener mSimpleDownloadListener = new MyDownLoadListener();
    /**
     * An inner, non-static class, so it can reach mResourceProvider and call loadFromLocal on the
     * enclosing provider.
     */
    public class MyDownLoadListener extends SimpleDownloadListener{

        private OnDocLoadingListener mOnDocLoadingListener;
        /**
         * Resolved lazily on the first callback, because the task may not exist until
         * DownloadHelper.download has created it.
         */
        private DownloadTask mTask;
        public void setOnDocLoadingListener(OnDocLoadingListener onDocLoadingListener){
            mOnDocLoadingListener = onDocLoadingListener;
        }
        @Override
        public void onProgress(long taskId, int progress)
        {
            // Callbacks for other tasks are dropped by the id check below, and all callbacks are
            // dropped while no task can be found.
            beforeCheck();
            if(mTask != null && mTask.getTaskId() == taskId){
                // setOnDocLoadingListener must have run before callbacks arrive; startDownload
                // sets it before the download begins.
                mOnDocLoadingListener.onDocLoading(progress);
            }
        }

        @Override
        public void onComplete(long taskId)
        {

            //下载完成后立即读取完整信息
            beforeCheck();
            if(mTask != null && mTask.getTaskId() == taskId){
                // Fetches the task again so that loadFromLocal sees the completed state and the
                // local paths, not the copy taken at the first progress callback.
                mTask = mResourceProvider.getDownloadTask();

                loadFromLocal(mOnDocLoadingListener, mTask);
            }
        }

        @Override
        public void onError(long taskId, ErrorType errorType)
        {
            beforeCheck();
            if(mTask != null && mTask.getTaskId() == taskId){
                // The failure carries only the ErrorType message.
                mOnDocLoadingListener.onDocLoadingFailed(new Exception(errorType.getMessage()));
            }
        }

        private void beforeCheck(){
            if(mTask == null){
                mTask = mResourceProvider.getDownloadTask();
            }
        }
    }

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener)
    {
        // The start callback fires before either branch, including the local path, which may
        // complete synchronously.
        onDocLoadingListener.onDocLoadingStart();

        DownloadTask downloadTask = mResourceProvider.getDownloadTask();
        // A task that exists but is not complete takes the remote path, the same as having no task
        // at all.
        if(downloadTask != null && downloadTask.isCompleted()){
            loadFromLocal(onDocLoadingListener,downloadTask);
        }else{
            loadFromRemote(onDocLoadingListener);
        }
    }

    private void loadFromLocal(final OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask)
    {
        // A new getter is made per load; it holds no state between calls beyond the last file
        // type.
        OfflineDocResourceGetter offlineDocResourceGetter = new OfflineDocResourceGetter(mResourceProvider, mContainer);
        offlineDocResourceGetter.load(onDocLoadingListener, downloadTask);
    }

    private void loadFromRemote(final OnDocLoadingListener onDocLoadingListener)
    {
        // The subscription names no scheduler here, so both callbacks run on whatever thread the
        // service's Observable emits on.
        mResourceProvider.getDataLayer().getResourceService()
                .queryDocument(mResourceProvider.getPlatformResource().getResourceId())
                .subscribe(new Action1<DocumentResource>()
                {
                    @Override
                    public void call(DocumentResource documentResource)
                    {
                        // The same classification as in offline loading, applied to the freshly
                        // fetched DocumentResource.
                        OfflineDocResourceGetter.FileType fStatus = OfflineDocResourceGetter.getFileType(documentResource);
                        switch (fStatus)
                        {
                            case PDF:
                                // A remote PDF is never opened directly; it is downloaded first,
                                // and MyDownLoadListener.onComplete then loads it from local
                                // storage.
                                startDownload(onDocLoadingListener);
                                break;
                            case IMAGE:
                            case IMAGEGROUP:
                                // display image document
                                Document document = new Document(documentResource.getTitle());
                                document.setId(mResourceProvider.getPlatformResource().getResourceId());
                                document.setDocType(Document.Type.IMAGE);
                                List<DocFileItem> list = documentResource.getFiles();
                                DocFileItem docFileItem = null;
                                // Takes the first file item whose type is "image" or "imagegroup",
                                // ignoring case.
                                for (int i = 0; i < list.size(); i++)
                                {
                                    DocFileItem docFileItemget = list.get(i);
                                    if (docFileItemget.getType().equalsIgnoreCase("image") || docFileItemget.getType().equalsIgnoreCase("imagegroup"))
                                    {
                                        docFileItem = docFileItemget;
                                        break;
                                    }
                                }
                                if (docFileItem != null)
                                {
                                    // The base URI is the first host, then the item path, then a
                                    // slash; for example, host "h/" and path "d/7" give "h/d/7/",
                                    // and each page holds only a file name relative to that base.
                                    document.setDocUri(documentResource.getHosts().get(0) + docFileItem.getPath() + "/");
                                    List<String> pageNames = docFileItem.getFileNames();
                                    for (int i = 0; i < pageNames.size(); i++)
                                    {
                                        Page page = new Page();
                                        page.setPageUrl(pageNames.get(i));
                                        document.addPage(page);
                                    }
                                    onDocLoadingListener.onDocLoadingComplete(document);
                                } else
                                {
                                    // With no image item, the listener gets a failure carrying no
                                    // message.
                                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                                }
                                break;
                            case HTML5:
                                // Without an activity, nothing is reported to the listener for
                                // HTML5, neither completion nor failure.
                                if(mContainer.getActivity() != null){
                                    // display HTML5
                                    Document doc = new Document(documentResource.getTitle());
                                    doc.setId(mResourceProvider.getPlatformResource().getResourceId());
                                    doc.setDocUri(documentResource.getHosts().get(0) + "threescreen/index.html");
                                    // The container is finished and 100% progress is reported
                                    // before the web view activity starts.
                                    mContainer.finish();
                                    onDocLoadingListener.onDocLoading(100);
                                    // The third argument true is also used for online HTML5 in
                                    // OfflineDocResourceGetter, and it is omitted when opening a
                                    // local file.
                                    WebViewActivity.start(mContainer.getActivity(), doc, true);
                                }
                                break;
                        }
                    }
                }, new Action1<Throwable>()
                {

                    @Override
                    public void call(final Throwable throwable)
                    {

                        // The failure is posted to the main thread 100 ms later and carries the
                        // throwable's message.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                onDocLoadingListener.onDocLoadingFailed(new Exception(throwable.getMessage()));
                            }
                        }, 100);

                    }
                });
    }

    /**
     * 开始下载
     *
     * @param onDocLoadingListener
     */
    private void startDownload(final OnDocLoadingListener onDocLoadingListener)
    {
        // The listener is set before the download starts, so early callbacks already have a
        // target.
        mSimpleDownloadListener.setOnDocLoadingListener(onDocLoadingListener);
        DownloadHelper.download(mResourceProvider.getPlatformCourseInfo(),
                mResourceProvider.getPlatformResource(), mSimpleDownloadListener);
    }
}
