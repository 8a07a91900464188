/*
 * Turns a DOCUMENT download repository into the list of files to fetch. queryResource loads the
 * document by the two comma-separated ids in the repository URI and stores it in the repository's
 * extra data. It then hands the document to parseDocumentResource, which yields either a single
 * three-screen package, one whole file, or a set of page images under the first host. A name
 * mismatch or an empty load ends in a repository-error DownloadException.
 */
package com.nd.hy.android.platform.course.core.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.service.StudyDataManager;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler.ResourceCreator;

import java.io.File;
import java.util.List;

/**
 * 文档下载处理
 */
public class StudyDocumentRepositoryHandler extends AbsStudyRepositoryHandler {
    public static final String REPO_NAME = ResourceType.DOCUMENT.name();

    StudyDataManager mStudyDataManager = new StudyDataManager();

    @Override
    public ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws DownloadException {
        if (resourceRepository.getName()!=null && resourceRepository.getName().equals(REPO_NAME)){
            // The URI must hold at least two comma-separated parts, or ids[1] throws before any
            // DownloadException is raised; parts after the second are ignored.
            String[] ids = resourceRepository.getUri().split(",");
            // Blocks until the observable completes and keeps its last emission; an observable
            // that emits nothing yields null, which leads to the exception below.
            DocumentResource documentResource = mStudyDataManager.getDocument(ids[0], ids[1], false).toBlocking().lastOrDefault(null);
            if (documentResource!=null){
                // The document is stored in extra data before parsing, so it is already set even
                // if parsing then throws.
                resourceRepository.setExtraData(putExtraData(resourceRepository.getExtraData(), "repoExtraDataDocument", documentResource));
                return parseDocumentResource(documentResource);
            }
        }
        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
    }

    private ResourceCreator parseDocumentResource(DocumentResource documentResource) throws DownloadException {
        ResourceCreator resourceCreator = ResourceCreator.creator();
        ResourceFilter<DocumentFileItem> docAnalyzer;
        // Type 2 builds the analyzer with imagegroup and other types with DownloadHelper's
        // document type; type 1 never uses the analyzer because it takes the three-screen path
        // below.
        if (documentResource.getDocumentType()==2){
            docAnalyzer = new DocumentAnalyzer("imagegroup");
        }else{
            docAnalyzer = new DocumentAnalyzer(DownloadHelper.getDocType());
        }
        String basePath = documentResource.getHosts().get(0) + File.separator;

        List<DocumentFileItem> docFileItems = documentResource.getFileItems();
        // Type 1 returns at the first threescreen item with .ths appended and the item's size; if
        // no item has that type, the creator comes back empty.
        if (documentResource.getDocumentType()==1){
            for (DocumentFileItem docFileItem : docFileItems) {
                if (docFileItem.getType().equals("threescreen")){
                    resourceCreator.addResource(DownloadResource.Builder(basePath+docFileItem.getFilePath()+".ths").fileSize(docFileItem.getFileSize()).extraData("document"));
                    return resourceCreator;
                }
            }
        }else {
            List<DocumentFileItem> filteredDocItems = docAnalyzer.filter(documentResource.getFileItems());
            if (!(filteredDocItems.isEmpty())) {
                DocumentFileItem selectedDoc = filteredDocItems.get(0);
                if (selectedDoc.getFileNames().isEmpty()) {
                    String url = basePath + selectedDoc.getFilePath();
                    resourceCreator.addResource(DownloadResource.Builder(url).extraData("document"));
                } else {
                    // Page images sit in a folder named by the item's file path, so each URL is
                    // first host / file path / file name.
                    String basePath2 = selectedDoc.getFilePath() + File.separator;
                    if (selectedDoc.getFileNames().size() <= 5) {
                        // 文件数量<=5时一帧一帧下载
                        for (Object fileName : selectedDoc.getFileNames()) {
                            String imageUrl = basePath + basePath2 + fileName;
                            resourceCreator.addResource(DownloadResource.Builder(imageUrl).extraData("document"));
                        }
                    } else {
                        // 文件数量>5时平均分摊文件大小，余数计入最后一个
                        long averageSize = selectedDoc.getFileSize() / selectedDoc.getFileNames().size();
                        for (Object fileName : selectedDoc.getFileNames()) {
                            String imageUrl = basePath + basePath2 + fileName;
                            resourceCreator.addResource(DownloadResource.Builder(imageUrl).fileSize(averageSize).extraData("document"));
                        }
                        // The creator was made empty in this method, so index n - 1 is the last
                        // image added.
                        DownloadResource lastDownloadResource = resourceCreator.getResources().get(selectedDoc.getFileNames().size() - 1);
                        // The last size is total - n × average + average, that is the average plus
                        // the remainder: 1003 bytes over 7 files gives 143 each and 145 for the
                        // last, summing to 1003.
                        lastDownloadResource.setFileSize(selectedDoc.getFileSize() - (selectedDoc.getFileNames().size() * averageSize) + averageSize);
                    }
                }
            }
        }
        return resourceCreator;
    }

    public static final Parcelable.Creator<StudyDocumentRepositoryHandler> CREATOR = new Parcelable.Creator<StudyDocumentRepositoryHandler>() {
        @Override
        public StudyDocumentRepositoryHandler createFromParcel(Parcel source) {
            return (StudyDocumentRepositoryHandler) source.readSerializable();
        }

        @Override
        public StudyDocumentRepositoryHandler[] newArray(int size) {
            return new StudyDocumentRepositoryHandler[size];
        }
    };
}
