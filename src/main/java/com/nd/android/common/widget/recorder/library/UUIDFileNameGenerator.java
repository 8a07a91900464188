/*
 * Builds a fresh file path under a fixed directory on every call.
 */
package com.nd.android.common.widget.recorder.library;

import java.io.File;
import java.util.UUID;

/**
 * 以UUID命名的录音文件（.amr），放在构造时给出的目录下
 */
public class UUIDFileNameGenerator implements IFileNameGenerator {
    private static final String RECORD_EXT = ".amr";

    private final String mDirectory;

    public UUIDFileNameGenerator(String pDirectory) {
        mDirectory = pDirectory;
    }

    @Override
    public String getFileName() {
        // Returns an absolute path. The directory is not created here; AudioRecordTouchListener
        // creates missing parent folders before recording.
        return new File(mDirectory, UUID.randomUUID().toString() + RECORD_EXT).getAbsolutePath();
    }
}
