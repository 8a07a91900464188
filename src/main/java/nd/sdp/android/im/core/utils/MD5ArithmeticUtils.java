/*
 * Computes MD5 digests as lower-case hex, either of a string's UTF-8 bytes or of a file's content
 * read in 8 KB chunks. Both paths end in the shared hex helper. It turns the 16-byte digest into
 * 32 characters.
 */
package nd.sdp.android.im.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5ArithmeticUtils {
    private MD5ArithmeticUtils() {
    }

    /** The md5 of the text's UTF-8 bytes, as lower-case hex; "" for null. */
    public static String getMd5(String value) throws NoSuchAlgorithmException {
        if (value == null) {
            return "";
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        return hex(md.digest(value.getBytes(Charset.forName("UTF-8"))));
    }

    /** The md5 of the file's content, as lower-case hex; null when it is no file. */
    public static String getFileEncryptString(File file) throws IOException, NoSuchAlgorithmException {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // The loop stops when read returns -1 at end of file. Each chunk feeds only its n
            // bytes, so a short last read does not hash leftover buffer contents.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } finally {
            // Closes the stream whether digesting succeeds or throws.
            in.close();
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0..255, and %02x pads it to two digits.
            // For example, -1 becomes "ff" and 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
