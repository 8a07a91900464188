/*
 * Turns a download task into a reader Document. It reads the DocumentResource JSON stored in the
 * task's first repository, classifies it with getFileType, then builds a PDF document from a
 * downloaded .pdf, an image document from downloaded .jpg files or remote file names, or opens a
 * web view for HTML5. PDF falls back to images. Images fall back to PDF only when the task is
 * complete and the PDF plugin class can be loaded. Results go to the OnDocLoadingListener.
 * getFileType and hasPdfEngine are static and are also used by DocContentProvider for remote
 * loading.
 */
package com.nd.hy.android.platform.course.view.player.reader;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.data.model.DocFileItem;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.player.FileCryptHelper;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.reader.html5.WebViewActivity;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线文档加载器
 */
public class OfflineDocResourceGetter
{
    /**
     * Each constant carries its lowercase name; classification itself is done by getFileType.
     */
    public enum FileType
    {
        PDF("pdf"), IMAGE("image"), IMAGEGROUP("imagegroup"), HTML5("html5");

        String mValue;

        FileType(String v)
        {
            this.mValue = v;
        }

        public String getValue()
        {
            return mValue;
        }

    }

    private ResourceProvider mResourceProvider;

    /**
     * Holds the classification from the most recent load call.
     */
    private FileType mFileType;
    private ICoursePlayerContainer mContainer;

    public OfflineDocResourceGetter(ResourceProvider resourceProvider, ICoursePlayerContainer container)
    {
        mResourceProvider = resourceProvider;
        mContainer = container;
    }

    public void load(final OnDocLoadingListener onDocLoadingListener, DownloadTask downloadTask)
    {
        // Null when the stored JSON cannot be parsed; getFileType then decides from
        // DownloadHelper.getDocType alone.
        DocumentResource file = genDocumentResource(downloadTask);
        mFileType = getFileType(file);
        switch (mFileType)
        {
            case PDF:
                // Id and title come from the platform resource, not from the parsed
                // DocumentResource.
                Document doc = createPdfDocument(mResourceProvider.getPlatformResource().getResourceId(),
                        mResourceProvider.getPlatformResource().getTitle(), downloadTask.getResources());
                // 没有pdf文件时尝试按图片文档加载
                if (doc == null)
                {
                    // Passes the downloaded resource list, never null, so createImageDocument
                    // looks for local .jpg files and not remote names.
                    doc = createImageDocument(mResourceProvider.getPlatformResource().getResourceId(),
                            mResourceProvider.getPlatformResource().getTitle(), file,
                            downloadTask.getResources());
                }
                if (doc != null)
                {
                    onDocLoadingListener.onDocLoadingComplete(doc);
                } else
                {
                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                }
                break;
            case IMAGE:
            case IMAGEGROUP:
                Document doc1 = null;
                // A complete task uses its local .jpg files; an incomplete one passes null, which
                // makes createImageDocument build remote URLs from the parsed file.
                if (downloadTask.isCompleted())
                {
                    doc1 = createImageDocument(mResourceProvider.getPlatformResource().getResourceId(),
                            mResourceProvider.getPlatformResource().getTitle(), file,
                            downloadTask.getResources());
                } else
                {
                    doc1 = createImageDocument(mResourceProvider.getPlatformResource().getResourceId(),
                            mResourceProvider.getPlatformResource().getTitle(), file, null);
                }

                if (doc1 != null)
                {
                    onDocLoadingListener.onDocLoadingComplete(doc1);
                } else
                {
                    // 本地有pdf控件并且下载完成时尝试使用pdf控件
                    boolean completed = downloadTask.isCompleted();
                    // The PDF fallback runs only when the download is complete and the plugin
                    // class is present; otherwise the listener gets an exception with no message.
                    if (completed && hasPdfEngine())
                    {
                        // The variable doc declared in the PDF case is in scope here because the
                        // whole switch body is one block; it is assigned before use.
                        doc = createPdfDocument(mResourceProvider.getPlatformResource().getResourceId(),
                                mResourceProvider.getPlatformResource().getTitle(), downloadTask.getResources());
                        if (doc != null)
                        {
                            onDocLoadingListener.onDocLoadingComplete(doc);
                        } else
                        {
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                        }
                    } else
                    {
                        onDocLoadingListener.onDocLoadingFailed(new Exception());
                    }
                }
                break;
            case HTML5:
                if(mContainer.getActivity() != null){
                    // Unlike the other branches, this one takes the title from the download task.
                    Document doc3 = new Document(downloadTask.getTitle());
                    doc3.setId(mResourceProvider.getPlatformResource().getResourceId());
                    if (downloadTask.isCompleted())
                    {
                        // 离线模式
                        String uri = downloadTask.getResources().get(0).getLocalPath();
                        doc3.setDocUri(uri);
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), doc3);
                    } else
                    {
                        // 在线模式
                        doc3.setDocUri(file.getHosts().get(0) + "threescreen/index.html");
                        mContainer.finish();
                        onDocLoadingListener.onDocLoading(100);
                        WebViewActivity.start(mContainer.getActivity(), doc3, true);
                    }
                }
                break;
        }

    }

    /**
     * Returns the first resource whose extra data is "document" and whose URI contains ".pdf"
     * anywhere, so "x.pdf?v=2" matches. Returns null when none match, which makes load try images.
     */
    private Document createPdfDocument(String id, String p_title, List<DownloadResource> resources)
    {
        Document doc = null;
        DownloadResource dr = null;
        Iterator<DownloadResource> iterator = resources.iterator();
        while (iterator.hasNext())
        {
            DownloadResource src = iterator.next();
            // Calling equals on the literal lets a resource with null extra data be skipped
            // without an exception.
            if ("document".equals(src.getExtraData()) && src.getUri().indexOf(".pdf") != -1)
            {
                dr = src;
                break;
            }
        }
        if (dr == null)
        {
            return null;
        }
        doc = new Document(p_title);
        doc.setDocType(Document.Type.PDF);
        doc.setId(id);
        doc.setDocUri(dr.getLocalPath());
        // The local file goes through FileCryptHelper.decode before the reader gets it;
        // OfflineReaderPlayer calls stopAndEncrypt when it closes.
        FileCryptHelper.decode(doc.getDocUri());
        return doc;
    }

    /**
     * Has two modes. A null resources list builds remote page names from file. A non-null list
     * builds pages from local .jpg downloads. Returns null when either mode finds no pages.
     */
    private Document createImageDocument(String id, String title, DocumentResource file,
            List<DownloadResource> resources)
    {
        Document doc = null;

        doc = new Document(title);
        doc.setDocType(Document.Type.IMAGE);
        doc.setId(id);
        // display image document
        if(resources == null){
            if (file == null)
            {
                return null;
            }
            List<DocFileItem> list = file.getFiles();
            DocFileItem docFileItem = null;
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
                doc.setDocUri(file.getHosts().get(0) + docFileItem.getPath() + "/");
                List<String> pageNames = docFileItem.getFileNames();
                for (int i = 0; i < pageNames.size(); i++)
                {
                    Page page = new Page();
                    page.setPageUrl(pageNames.get(i));
                    doc.addPage(page);
                }
                return doc;
            }
            return null;
        }else{
            // Page numbers are indexes into the whole resource list, not page counts. For example,
            // resources [pdf, jpg, jpg] give pages numbered 1 and 2, in list order.
            if (resources.size() > 0)
            {
                for (int i = 0; i < resources.size(); i++)
                {
                    Page page = null;
                    DownloadResource resource = resources.get(i);
                    // Unlike createPdfDocument, this calls equals on the extra data itself, so
                    // every resource here needs non-null extra data.
                    if (resource.getExtraData().equals("document") && resource.getUri().indexOf(".jpg") != -1)
                    {
                        page = new Page();
                        page.setNumber(i);
                        page.setPageUrl(resource.getLocalPath());
                        doc.addPage(page);
                    }
                }
                // No matching .jpg gives null, which load treats as a failure or a reason to try
                // PDF.
                if (doc.getPageList().isEmpty()){
                    doc = null;
                }
            } else
            {
                doc = null;
            }
            return doc;
        }
    }

    /**
     * Tests only whether the plugin class can be loaded, through reflection; a missing class
     * prints its stack trace and gives false.
     */
    public static boolean hasPdfEngine()
    {
        boolean result = false;
        try
        {
            Class.forName("com.nd.hy.android.reader.pdf.PdfRenderPlugin");
            result = true;
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static FileType getFileType(DocumentResource file)
    {
        FileType type;

        // HTML5 wins over other types: play format "threescreen" or document type 1; type 2 means
        // an image group. A null play format does not count as "threescreen".
        if (file != null && ("threescreen".equals(file.getPlayFormat()) || file.getDocumentType() != null && file.getDocumentType().intValue() == 1))
        {
            type = FileType.HTML5;
        } else if (file != null && file.getDocumentType() != null && file.getDocumentType().intValue() == 2)
        {
            type = FileType.IMAGEGROUP;
        } else if (DownloadHelper.getDocType().equals("image"))
        {
            type = FileType.IMAGE;
        } else
        {
            type = FileType.PDF;
        }
        return type;
    }

    /**
     * Reads the "repoExtraDataDocument" string from the first repository's JSON and maps it. Any
     * JSON or mapping error is printed and gives null.
     */
    private DocumentResource genDocumentResource(DownloadTask downloadTask)
    {
        ResourceRepository resourceRepository = (ResourceRepository) downloadTask.getRepositories().get(0);
        String extraData = resourceRepository.getExtraData();
        JSONObject json = null;
        try
        {
            json = new JSONObject(extraData);
            // 获取文档资源
            String stringDocument = json.getString("repoExtraDataDocument");
            DocumentResource document = DownloadHelper.getMapperInstance().readValue(stringDocument, DocumentResource.class);
            return document;
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (JsonMappingException e)
        {
            e.printStackTrace();
        } catch (JsonParseException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
