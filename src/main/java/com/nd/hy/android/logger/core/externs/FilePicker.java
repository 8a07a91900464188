/*
 * Opens an output stream for a log file path, either appending to the given file or writing to a
 * fresh numbered name, and creates missing parent folders when the first open fails.
 */
package com.nd.hy.android.logger.core.externs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 获取log文件输出流
 *
 */
public class FilePicker {

	/**
	 * 获得log输出流
	 * 
	 * @throws IOException
	 */
	public OutputStream getOutputStream(String root, boolean isAppend) throws IOException {
		File f;
		FileOutputStream fo = null;

		f = checkExistFile(root, isAppend);

		try {
			fo = new FileOutputStream(f, isAppend);
		} catch (FileNotFoundException e) {

			// If the parent folder exists, the failure has some other cause and is rethrown;
			// otherwise the folders are created and the open is tried once more.
			File parent = f.getParentFile();
			if (parent.exists()) {
				throw e;
			} else {
				// if folder doesn't exist.
				if (parent.mkdirs()) {
					fo = new FileOutputStream(f, isAppend);
				} else {
					throw e;
				}
			}
		}

		return fo;
	}

	/**
	 * 检查是否有存在的log记录log文件
	 */
	protected File checkExistFile(String root, boolean isAppend) {
		File file = new File(root);
		File f;
		int i = 1;

		if (isAppend) {
			// if append the same log file, needn't detect the file existence.
			f = file;
		} else {

			f = file;
			// Suffixes accumulate because root keeps growing: if app.log and app.log.1 both exist,
			// the next name tried is app.log.1.2.
			while (f.exists()) {
				root += "." + (i++);
				f = new File(root);
			}
		}

		return f;
	}

}
