/*
 * Keeps one process-wide registry of repository handlers: an optional default plus handlers keyed
 * by repository name. query picks the handler from the repository's name, using the default only
 * when the name is null. It then forwards the repository and its task's id to that handler. A
 * named repository with no entry fails even when a default is set, so the default is not a
 * fallback for unknown names.
 */
package com.nd.sdp.ele.android.download.core.service.repository;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class RepositoryManager
{
    private static final String TAG = RepositoryManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static RepositoryManager sInstance = new RepositoryManager();

    AbsRepositoryHandler mDefaultHandler = null;
    Map<String,AbsRepositoryHandler> mHandlerMap = new HashMap<>();

    private RepositoryManager()
    {}

    public static RepositoryManager getInstance()
    {
        return sInstance;
    }

    /**
     * set default download repository handler
     * @param handler
     */
    public void setDefaultHandler(AbsRepositoryHandler handler)
    {
        mDefaultHandler = handler;
    }

    /**
     * set custom repository handler
     * @param repositoryName
     * @param handler
     */
    public void setHandler(String repositoryName, AbsRepositoryHandler handler)
    {
        mHandlerMap.put(repositoryName, handler);
    }

    /**
     * whether a non-null handler is set for the repository
     * @param repositoryName
     * @return
     */
    public boolean hasHandler(String repositoryName)
    {
        // A name registered with a null handler counts as absent here, although containsKey alone
        // would report it.
        return mHandlerMap.containsKey(repositoryName) && mHandlerMap.get(repositoryName) != null;
    }

    /**
     * is initialize ready
     * @return
     */
    public boolean isReady()
    {
        // Ready once a default is set or any name is registered, even if that entry's handler is
        // null. For example, setHandler("x", null) alone makes this true.
        return !(mDefaultHandler == null && mHandlerMap.isEmpty());
    }

    /**
     * remove all handler
     */
    public void removeAll()
    {
        Logger.getLogger().info(TAG, "removeAll handler");
        mDefaultHandler = null;
        mHandlerMap.clear();
    }

    /**
     * Please set handler before use repository
     * @param repository
     * @return
     * @throws Exception
     */
    public AbsRepositoryHandler.ResourceCreator query(ResourceRepository repository) throws Exception
    {
        AbsRepositoryHandler absRepositoryHandler;
        // Only a null name selects the default. A name such as "video" looks up the map alone, and
        // the result is null if "video" was never registered.
        if (repository.getName() == null)
        {
            absRepositoryHandler = mDefaultHandler;
        }
        else
        {
            absRepositoryHandler = mHandlerMap.get(repository.getName());
        }
        if (absRepositoryHandler == null)
        {
            Logger.getLogger().error(TAG, "repository handler is not set");
            // A missing handler surfaces as a DownloadException with the repository error code,
            // not a NullPointerException.
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }
        // The repository must carry a download task, since its task id is read here and passed to
        // the handler.
        return absRepositoryHandler.query(repository, repository.getDownloadTask().getTaskId());
    }
}
