/*
 * Stand-in for the gif library's drawable builder (android-gif-drawable's GifDrawableBuilder,
 * under the shortened name "f" the code uses): from(File) then build() make an "e".
 */
package pl.droidsonroids.gif;

import java.io.File;
import java.io.IOException;

public class f {
    private File source;

    /** from(File) */
    public f a(File file) {
        source = file;
        return this;
    }

    /** build(): throws IOException when no source was given or it cannot be decoded. */
    public e a() throws IOException {
        if (source == null) {
            throw new IOException("Source is not set");
        }
        return new e(source);
    }
}
