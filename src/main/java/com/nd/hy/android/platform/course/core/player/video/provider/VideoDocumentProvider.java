/*
 * Feeds the reader plugin an image document built from a video's attached document. load() picks
 * the first file item of type image, builds a Document whose URI is the first host plus that
 * item's path, and adds one VideoDocPage per file name. queryVideoDocRelation then gives each page
 * a duration and a page number from the relations and reports the finished document held in
 * mDocument.
 */
package com.nd.hy.android.platform.course.core.player.video.provider;

import android.util.Log;

import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocRelation;
import com.nd.hy.android.platform.course.core.model.resource.VideoDocument;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;

import java.io.File;
import java.util.List;

/**
 * 视频文档
 */
public class VideoDocumentProvider extends ContentProvider {

    Document      mDocument;
    VideoDocument mVideoDocument;

    public VideoDocumentProvider(VideoDocument videoDocument) {
        mVideoDocument = videoDocument;
    }

    @Override
    public void load(OnDocLoadingListener onDocLoadingListener) {
        // Failure is reported when there is no document resource or no image item, and in both
        // cases no pages are built.
        onDocLoadingListener.onDocLoadingStart();
        DocumentResource documentResource = mVideoDocument.getDocumentResource();
        if (documentResource == null) {
            onDocLoadingListener.onDocLoadingFailed(new Exception());
            return;
        }
        Document document = new Document(documentResource.getTitle());
        document.setId(documentResource.getDocumentId());
        document.setDocType(Document.Type.IMAGE);
        List<DocumentFileItem> documentFileItemList = documentResource.getFileItems();
        DocumentFileItem currentImagePaths = null;
        // Only the first item typed image is used; any later image items are ignored.
        for (int i = 0; i < documentFileItemList.size(); i++) {
            DocumentFileItem item = documentFileItemList.get(i);
            if (item.getType()
                    .equals("image")) {
                currentImagePaths = item;
                break;
            }
        }
        if (currentImagePaths != null) {
            // The URI is host, path and a trailing separator, so host h and path p/q give h/p/q/;
            // each page stores only its file name.
            document.setDocUri(documentResource.getHosts()
                                               .get(0) + File.separator + currentImagePaths.getFilePath() + File.separator);
            List<String> fileNames = currentImagePaths.getFileNames();
            for (int i = 0; i < fileNames.size(); i++) {
                VideoDocPage documentPage = new VideoDocPage();
                documentPage.setPageUrl(fileNames.get(i));
                document.addPage(documentPage);
            }
        }
        else {
            onDocLoadingListener.onDocLoadingFailed(new Exception());
            return;
        }
        mDocument = document;
        queryVideoDocRelation(mDocument.getPageList(), mVideoDocument.getRelations(), onDocLoadingListener);
    }

    private void queryVideoDocRelation(List<Page> documentPageList, List<VideoDocRelation> videoDocRelations, OnDocLoadingListener onDocLoadingListener) {
        // Relations are paired with pages by index only when the counts match. Each value passes
        // through Long to int, so anything outside the int range is truncated.
        if (videoDocRelations.size() == documentPageList.size()) {
            for (int i = 0; i < documentPageList.size(); i++) {
                VideoDocPage videoDocPage = (VideoDocPage) documentPageList.get(i);
                videoDocPage.setDuration(Long.valueOf(videoDocRelations.get(i)
                                                                       .getDuration()).intValue()); // 设置页时长
                videoDocPage.setNumber(Long.valueOf(videoDocRelations.get(i)
                                                                     .getPageNum()).intValue()); // 设置页码
            }
        }
        else {
            // On a mismatch the relations are ignored: every page gets duration Integer.MAX_VALUE
            // and number i+1, so three pages with two relations are numbered 1, 2, 3.
            Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
            for (int i = 0; i < documentPageList.size(); i++) {
                VideoDocPage videoDocPage = (VideoDocPage) documentPageList.get(i);
                videoDocPage.setDuration(Integer.MAX_VALUE);
                videoDocPage.setNumber(i + 1);
            }
        }

        //设置文档
        onDocLoadingListener.onDocLoadingComplete(mDocument);
    }

}
