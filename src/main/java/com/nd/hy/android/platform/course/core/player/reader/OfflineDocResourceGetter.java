/*
 * Turns a download task into a reader Document, or a web page launch, and reports the result to an
 * OnDocLoadingListener. load first parses the document metadata stored as JSON in the task's first
 * repository, then uses getFileType to pick a branch. For HTML5 it finishes the container and
 * opens WebViewActivity on either the downloaded file or a remote index page. For PDF it tries the
 * downloaded PDF and falls back to downloaded JPG pages. For image types it builds pages from
 * downloaded JPGs or, while the task is incomplete, from remote host paths, with a PDF fallback
 * when the engine class can be loaded.
 */
package com.nd.hy.android.platform.course.core.player.reader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.resource.DocumentFileItem;
import com.nd.hy.android.platform.course.core.model.resource.DocumentResource;
import com.nd.hy.android.platform.course.core.player.FileCryptHelper;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.reader.html5.WebViewActivity;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDocResourceGetter {

    /**
     * Only IMAGE's string value is read in this file, where getFileType compares it with
     * DownloadHelper.getDocType().
     */
    public enum FileType {
        PDF("pdf"),
        IMAGE("image"),
        IMAGEGROUP("imagegroup"),
        HTML5("html5");

        String mValue;

        FileType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    private ICoursePlayerContainer mContainer;
    private ResourceProvider mResourceProvider;
    private String mUserId;
    /**
     * Overwritten by every load call and read only inside it.
     */
    private FileType mFileType;

    public OfflineDocResourceGetter(String userId, ResourceProvider resourceProvider, ICoursePlayerContainer container) {

        mUserId = userId;
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    /**
     * Precondition: the task has at least one repository, because genDocumentResource reads index
     * 0. Every listener callback runs synchronously in this call. In the HTML5 branch, when the
     * container has no activity, no callback is made at all.
     */
    public void load(final OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask) {

        // Null when the repository extra data can't be parsed, and getFileType then returns IMAGE
        // or PDF.
        DocumentResource docResource = genDocumentResource(downloadTask);

        mFileType = getFileType(docResource);

        switch (mFileType) {

            case HTML5:

                if (mContainer.getActivity() != null) {
                    Document document = new Document(downloadTask.getTitle());
                    // The id joins the user id and the platform resource uuid, for example "u1"
                    // and "abc" give "u1_abc".
                    document.setId(mUserId + "_" + mResourceProvider.getPlatformResource().getUuid());
                    String docPath = "";

                    if(downloadTask.isCompleted()){
                        // A completed HTML5 task uses the local path of its first download
                        // resource as the page to show.
                        docPath = downloadTask.getResources().get(0).getLocalPath();
                        document.setDocUri(docPath);
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), document);
                    } else {
                        docPath += docResource.getHosts().get(0) + File.separator + "threescreen/index.html";

                        document.setDocUri(docPath);
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        // The extra true flag is passed only on this remote-URL branch.
                        WebViewActivity.start(mContainer.getActivity(), document, true);
                    }
                }
                break;

            case PDF:
                // createPdfDocument returns null when no downloaded resource is a PDF, and only
                // then is an image document built from the downloaded JPGs.
                Document document = createPdfDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), downloadTask.getResources());
                if (document == null) {
                    document = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), docResource, downloadTask.getResources());
                }
                if (document != null) {
                    onDocLoadingListener.onDocLoadingComplete(document);
                } else {
                    // The failure carries a plain Exception with no message.
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }

                break;

            case IMAGE:
            case IMAGEGROUP:
                Document imageDocument;
                // Downloaded files are used only once the task is complete. Otherwise a null
                // resource list makes createImageDocument build pages from the remote hosts in the
                // metadata.
                if (downloadTask.isCompleted()) {
                    imageDocument = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), docResource, downloadTask.getResources());
                } else {
                    imageDocument = createImageDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), docResource, null);
                }

                if (imageDocument != null) {
                    onDocLoadingListener.onDocLoadingComplete(imageDocument);
                } else {

                    // 文件不存在、文件转换失败
                    if (downloadTask.isCompleted() && hasPdfEngine()) {
                        // PDF fallback runs only for completed tasks and only when the PDF engine
                        // class can be loaded. The return skips the failure callback below.
                        document = createPdfDocument(mResourceProvider.getPlatformResource().getUuid(), mResourceProvider.getPlatformResource().getTitle(), downloadTask.getResources());
                        if (document != null) {
                            onDocLoadingListener.onDocLoadingComplete(document);
                            return;
                        }
                    }
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                break;
        }
    }

    /**
     * Picks the first resource whose extra data is "document" and whose URI contains ".pdf"
     * anywhere, so "a.pdf?x=1" matches too. Returns null when none matches.
     */
    private Document createPdfDocument(String docId, String docTitle, List<DownloadResource> downloadResources) {

        DownloadResource pdfDownloadResource = null;

        for (DownloadResource resource : downloadResources) {
            if ("document".equals(resource.getExtraData())&& resource.getUri().indexOf(".pdf")!=-1){//判断是否为文档文件。两种组合判断
                pdfDownloadResource = resource;
                break;
            }
        }
        Document document;
        if (pdfDownloadResource == null) {
            document = null;
        } else {
            document = new Document(docTitle);
            document.setDocType(Document.Type.PDF);
            document.setId(docId);
            document.setDocUri(pdfDownloadResource.getLocalPath());
            // Passes the local path to FileCryptHelper.decode. SimpleReaderPlayer.stopAndEncrypt
            // calls FileCryptHelper.encode on the same URI for PDF documents when the reader
            // stops.
            FileCryptHelper.decode(document.getDocUri());
        }
        return document;
    }


    @SuppressWarnings("null")
    private Document createImageDocument(String docId, String docTitle, DocumentResource documentResource, List<DownloadResource> downloadResources) {

        Document document = new Document(docTitle);
        document.setDocType(Document.Type.IMAGE);
        document.setId(docId);

        String docPath = "";
        if (downloadResources == null) {
            if (documentResource == null) {
                return null;
            }
            List<DocumentFileItem> fileItems = documentResource.getFileItems();

            DocumentFileItem imageFileItem = null;
            for (int i = 0; i < fileItems.size(); i++) {
                DocumentFileItem fileItem = fileItems.get(i);
                if (fileItem.getType().equalsIgnoreCase("image") || fileItem.getType().equalsIgnoreCase("imagegroup")) {
                    imageFileItem = fileItem;
                    break;
                }
            }
            if (imageFileItem == null) {
                return null;
            } else {
                docPath += documentResource.getHosts().get(0) + File.separator + imageFileItem.getFilePath() + File.separator;
                document.setDocUri(docPath);

                List<String> fileNames = imageFileItem.getFileNames();
                for (int i = 0; i < fileNames.size(); i++) {
                    Page page = new Page();
                    page.setPageUrl(fileNames.get(i));
                    document.addPage(page);
                }
            }
        } else {
            if (downloadResources.size() > 0) {
                for (int i = 0; i < downloadResources.size(); i++) {
                    DownloadResource resource = downloadResources.get(i);
                    // Only resources tagged "document" whose URI contains ".jpg" become pages, and
                    // others such as PDFs are skipped.
                    if (resource.getExtraData().equals("document")&& resource.getUri().indexOf(".jpg")!=-1){
                        Page page = new Page();
                        // The number is the index in the full resource list, so it can skip
                        // values. For example, [pdf, jpg, jpg] gives pages numbered 1 and 2.
                        page.setNumber(i);
                        page.setPageUrl(resource.getLocalPath());
                        document.addPage(page);
                    }
                }
                // A list holding no JPGs yields null rather than an empty document.
                if (document.getPageList().isEmpty()){
                    return null;
                }
            } else {
                return null;
            }
        }
        return document;
    }

    /**
     * 检测平台的pdf引擎是否存在
     */
    public static boolean hasPdfEngine() {
        // Probes for the engine by class name. The result is true exactly when Class.forName can
        // load the class, which also initializes it.
        boolean hasEngine = true;

        String className = "com.nd.hy.android.reader.pdf.PdfRenderPlugin";

        try {
            Class.forName(className);

        } catch (ClassNotFoundException e) {

            e.printStackTrace();
            hasEngine = false;
        }
        return hasEngine;
    }

    /**
     * documentType 1 maps to HTML5 and 2 to IMAGEGROUP, and both are checked only for a non-null
     * resource. Otherwise the global DownloadHelper.getDocType() decides between IMAGE and PDF,
     * with PDF as the default.
     */
    public static FileType getFileType(DocumentResource docResource) {
        FileType fileType;
        // html5 课件(网页)
        if (docResource != null && docResource.getDocumentType() == 1) {
            fileType = FileType.HTML5;

        } else if (docResource != null && docResource.getDocumentType() == 2) {
            fileType = FileType.IMAGEGROUP;

        } else if (DownloadHelper.getDocType() .equals(FileType.IMAGE.getValue())) {
            fileType = FileType.IMAGE;

        } else { // pdf 课件
            fileType = FileType.PDF;
        }
        return fileType;
    }

    private DocumentResource genDocumentResource(DownloadTask downloadTask) {

        DocumentResource documentResource = null;

        // Reads only the first repository, and that repository's extra data must be a JSON object
        // holding a "repoExtraDataDocument" string.
        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);

        try {

            JSONObject extraJson = new JSONObject(resourceRepository.getExtraData());

            String documentResultStr = extraJson.getString("repoExtraDataDocument");

            // The string is itself JSON, deserialized with the shared Jackson mapper.
            documentResource = DownloadHelper.getMapperInstance().readValue(documentResultStr, DocumentResource.class);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return documentResource;
    }
}
