package com.nd.player.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded interaction package (a zip holding Animate.xml and its images).
 */
public class ZipUtils {

	private static final int BUFFER_SIZE = 8192;

	private ZipUtils() {
	}

	/**
	 * Extracts every entry of the zip into the folder, keeping the entries' sub folders. An entry
	 * whose name would lead outside the folder ("../") is refused with an IOException.
	 */
	public static void ectract(String zipPath, String folderPath) throws IOException {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String root = folder.getCanonicalPath() + File.separator;
		InputStream in = new FileInputStream(zipPath);
		ZipInputStream zis = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(folder, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					throw new IOException("Zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				try {
					int n;
					while ((n = zis.read(buffer)) != -1) {
						os.write(buffer, 0, n);
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zis.close();
		}
	}
}
