/*
 * Builds an image-type reader document for a resource's related document and attaches a display
 * duration to every page. load asks the resource service for the document, keeps its first file
 * whose type is "image", and adds one page per file name. It stores the result in mDocument and
 * then calls queryVideoDocRelation, which reads mDocument to copy relation durations onto the
 * pages by index before reporting completion. Each failure, whether a missing image file or an
 * error from either query, ends in onDocLoadingFailed.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocRelation;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.hy.android.video.doc.model.VideoDocPage;

import java.util.List;

import rx.functions.Action1;

/**
 * 视频文档内容提供器
 *
 */
public class VideoDocContentProvider extends ContentProvider {
    public VideoDocContentProvider(ResourceProvider dataLayer, String documentId) {
        mDocumentId = documentId;
        this.mResourceProvider = dataLayer;
    }

    /**
     * Set only after an image file has been found; queryVideoDocRelation reads it, so that query
     * must only start from load's success path.
     */
    Document mDocument;
    String mDocumentId;
    ResourceProvider mResourceProvider;

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener) {
        // The start callback fires before the query is subscribed, so listeners see start even
        // when the query fails at once.
        onDocLoadingListener.onDocLoadingStart();
        mResourceProvider.getDataLayer().getResourceService().queryDocument(mDocumentId).subscribe(new Action1<DocumentResource>() {
            @Override
            public void call(DocumentResource documentResource) {
                Document document = new Document(documentResource.getTitle());
                document.setId(mDocumentId);
                document.setDocType(Document.Type.IMAGE);
                List<DocFileItem> docFileItems = documentResource.getFiles();
                DocFileItem docFileItem = null;
                // docFileItem is reset to null after each non-image entry, so it is non-null after
                // the loop only if the break ran. With types ["pdf", "image"] the second item is
                // kept; with ["pdf"] it ends as null. An empty file list also leaves it null.
                for (int i = 0; i < docFileItems.size(); i++) {
                    docFileItem = docFileItems.get(i);
                    if (docFileItem.getType().equals("image")) {
                        break;
                    }
                    docFileItem = null;
                }
                if (docFileItem != null) {
                    //设置docUri
                    document.setDocUri(documentResource.getHosts().get(0) + docFileItem.getPath() + "/");

                    //设置document中的page
                    List<String> fileNames = docFileItem.getFileNames();
                    VideoDocPage videoDocPage;
                    // Pages are added in file-name order, and queryVideoDocRelation relies on this
                    // to pair page i with relation i.
                    for (int i = 0; i < fileNames.size(); i++) {
                        videoDocPage = new VideoDocPage();
                        videoDocPage.setPageUrl(fileNames.get(i));
                        document.addPage(videoDocPage);
                    }
                    mDocument = document;

                    queryVideoDocRelation(onDocLoadingListener);
                } else {
                    // Without an image file the listener gets a bare Exception, and the relation
                    // query never runs.
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Wraps the query error so the listener gets an Exception with the original
                // throwable as its cause.
                onDocLoadingListener.onDocLoadingFailed(new Exception(throwable));
            }
        });
    }

    /**
     * 请求视频文档关系列表
     *
     * @param onDocLoadingListener 数据加载监听器
     */
    private void queryVideoDocRelation(final OnDocLoadingListener onDocLoadingListener) {
        mResourceProvider.getDataLayer().getResourceService().queryVideoRelatedDoc(mResourceProvider.getPlatformResource().getResourceId()).subscribe(new Action1<VideoDocRelation>() {
            @Override
            public void call(VideoDocRelation videoDocRelation) {
                List<Page> pageList = mDocument.getPageList();
                List<DocRelation> docRelationList = videoDocRelation.getRelations();
                // Durations are copied by position only when both lists have the same length;
                // relations are not matched by any key.
                if (docRelationList.size() == pageList.size()) {
                    for (int i = 0; i < pageList.size(); i++) {
                        // This cast holds because load adds only VideoDocPage instances to the
                        // document.
                        VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                        videoDocPage.setDuration(docRelationList.get(i).getDuration());
                    }
                } else {
                    // On a count mismatch, loading still completes, but every page gets
                    // Integer.MAX_VALUE as its duration.
                    Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
                    for (int i = 0; i < pageList.size(); i++) {
                        VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                        videoDocPage.setDuration(Integer.MAX_VALUE);
                    }
                }

                // Both branches reach this call, so a size mismatch is logged rather than reported
                // as a failure.
                onDocLoadingListener.onDocLoadingComplete(mDocument);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDocLoadingListener.onDocLoadingFailed(new Exception(throwable));
            }
        });
    }
}
