/*
 * Stand-in for the gif library's GifDrawableBuilder (android-gif-drawable): builds a GifDrawable
 * from the source it was given (here a file).
 */
package pl.droidsonroids.gif;

import java.io.File;
import java.io.IOException;

public class GifDrawableBuilder {

    private File mFile;

    public GifDrawableBuilder from(File file) {
        mFile = file;
        return this;
    }

    public GifDrawable build() throws IOException {
        if (mFile == null) {
            throw new IOException("no source");
        }
        return new GifDrawable(mFile.getAbsolutePath());
    }
}
