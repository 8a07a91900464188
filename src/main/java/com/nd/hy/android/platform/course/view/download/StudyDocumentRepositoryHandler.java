/*
 * Handler for DOCUMENT repositories. It loads the document resource for the repository's uri
 * through the course data layer, blocking until the first result. It then writes that resource
 * into the repository's extra data and builds the list of files to download. A "threescreen"
 * document becomes a single .ths file; any other document goes through DocumentAnalyzer and
 * becomes either one file or a group of named files under a path. Hosts are probed with
 * detectUrlValidity before a url is built, so when no host answers, the query ends in
 * DownloadException.
 */
package com.nd.hy.android.platform.course.view.download;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyDocumentRepositoryHandler extends AbsStudyRepositoryHandler {

    /**
     * Name a repository must carry for queryResource to accept it.
     */
    public final static String REPO_NAME = ResourceType.DOCUMENT.name();

    @Inject
    CourseDataLayer mCourseDataLayer;

    public StudyDocumentRepositoryHandler() {
        // Injection runs at construction, so mCourseDataLayer is set before any query.
        AppComponent.Instance.get().inject(this);
    }

    @Override
    public AbsRepositoryHandler.ResourceCreator queryResource(ResourceRepository resourceRepository, long taskId) throws DownloadException {
        // A missing or different name is rejected before any document lookup.
        if (resourceRepository.getName() == null || !resourceRepository.getName().equals(REPO_NAME)) {
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        AbsRepositoryHandler.ResourceCreator resourceCreator = null;

        // toBlocking().first() waits on the calling thread for the first emitted item.
        DocumentResource documentResource = (DocumentResource) mCourseDataLayer.getResourceService().queryDocument(resourceRepository.getUri()).toBlocking().first();
        if (documentResource != null) {
            // The extra data is replaced on the repository object that was passed in, so the
            // caller's object gains the document entry.
            resourceRepository.setExtraData(
                    putExtraData(resourceRepository.getExtraData(), DownloadHelper.REPO_EXTRA_DATA_DOCUMENT, documentResource));
            resourceCreator = parseDocumentResource(documentResource);
        }
        return resourceCreator;
    }

    /**
     * Returns null when the document has no hosts. Returns an empty creator when a threescreen
     * document has no threescreen file or when the analyzer keeps no file.
     */
    private AbsRepositoryHandler.ResourceCreator parseDocumentResource(DocumentResource documentResource) throws DownloadException {
        if (documentResource.getHosts().isEmpty()) {
            return null;
        }

        final AbsRepositoryHandler.ResourceCreator resourceCreator = AbsRepositoryHandler.ResourceCreator.creator();

        ResourceFilter<DocFileItem> docAnalyzer = null;
        // Document type 2 keeps only "imagegroup" files; any other type keeps the type set through
        // DownloadHelper.setDocType.
        if (documentResource.getDocumentType().intValue() == 2) {
            docAnalyzer = new DocumentAnalyzer("imagegroup");
        } else {
            docAnalyzer = new DocumentAnalyzer(DownloadHelper.getDocType());
        }

        List<DocFileItem> docFileItems = documentResource.getFiles();
        // 文档目前支持两种格式，普通的binary以及threescreen格式
        if (documentResource.getPlayFormat().equals("threescreen")) {
            DocFileItem docFileItem = null;
            for (DocFileItem o : docFileItems) {
                if (o.getType().equals("threescreen")) {
                    docFileItem = o;
                    break;
                }
            }
            if (docFileItem == null) {
                return resourceCreator;
            }
            List<String> hosts = new ArrayList<>();
            for (String host : documentResource.getHosts()) {
                String temp = host.substring(0, host.length() - 1);
                hosts.add(temp);
            }
            String hostKey = detectUrlValidity(hosts, ".ths");

            // The single file carries the threescreen item's size, converted to an int.
            resourceCreator.addResource(hostKey + ".ths", null, docFileItem.getFileSize().intValue(), DownloadHelper.RES_TYPE_DOCUMENT);
        } else {
            List<DocFileItem> tempResources = docAnalyzer.filter(documentResource.getFiles());
            if (!tempResources.isEmpty()) {
                DocFileItem fileItem = tempResources.get(0);
                // An item with no file names is a single file at its path, and that path is also
                // what gets probed.
                if (fileItem.getFileNames().isEmpty()) {
                    String hostKey = detectUrlValidity(documentResource.getHosts(), fileItem.getPath());
                    resourceCreator.addResource(hostKey + fileItem.getPath(), null, DownloadHelper.RES_TYPE_DOCUMENT);
                } else {
                    // Only the first named file is probed, and the host chosen for it is reused
                    // for every name in the group.
                    String hostKey = detectUrlValidity(documentResource.getHosts(), fileItem.getPath() + File.separator + fileItem.getFileNames().get(0));
                    String targetUrl = hostKey + fileItem.getPath() + File.separator;
                    // Groups of five names or fewer are added without sizes.
                    if (fileItem.getFileNames().size() <= 5) {
                        for (Object fileName : fileItem.getFileNames()) {
                            resourceCreator.addResource(targetUrl + fileName, null, DownloadHelper.RES_TYPE_DOCUMENT);
                        }
                    } else {
                        // Larger groups share the total size evenly; the last file takes the remainder
                        long size = fileItem.getFileSize().intValue() / fileItem.getFileNames().size();
                        for (Object fileName : fileItem.getFileNames()) {
                            resourceCreator.addResource(targetUrl + fileName, null, size, DownloadHelper.RES_TYPE_DOCUMENT);
                        }
                        ((DownloadResource) resourceCreator.getResources().get(fileItem.getFileNames().size() - 1)).setFileSize(fileItem.getFileSize().intValue() - fileItem.getFileNames().size() * size + size);
                    }
                }
            }
        }
        return resourceCreator;
    }

    /**
     * Adds obj as JSON text under key in the extra-data JSON. If extraData is not valid JSON or
     * obj cannot be serialized, the error is printed and the input is returned unchanged.
     */
    private String putExtraData(String extraData, String key, Object obj) {
        try {
            JSONObject json = new JSONObject(extraData);
            json.put(key, DownloadHelper.getMapperInstance().writeValueAsString(obj));
            extraData = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return extraData;
    }

}
