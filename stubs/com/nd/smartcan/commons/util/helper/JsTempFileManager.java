package com.nd.smartcan.commons.util.helper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the smartcan commons library's JsTempFileManager: hands web pages an id for a
 * local file instead of its path, and turns the id back into the path.
 */
public final class JsTempFileManager {

    private static final JsTempFileManager INSTANCE = new JsTempFileManager();

    private final Map<String, String> mPathByUuid = new ConcurrentHashMap<>();

    private JsTempFileManager() {
    }

    public static JsTempFileManager instance() {
        return INSTANCE;
    }

    /**
     * A new id for the file at path. width and height name a wanted image size; 0, 0 means the
     * file as it is, and the stand-in only keeps the path.
     */
    public String getUUid(String path, int width, int height) {
        String uuid = UUID.randomUUID().toString();
        mPathByUuid.put(uuid, path);
        return uuid;
    }

    /** The path an id was given for, or null. */
    public String getFilePathByUUid(String uuid) {
        return uuid == null ? null : mPathByUuid.get(uuid);
    }
}
