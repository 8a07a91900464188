/*
 * Computes a file's MD5 string by delegating to the Md5 utility; the path overload first wraps the
 * path in a File.
 */
package com.nd.component.update;

import com.nd.smartcan.content.utils.Md5;

import java.io.File;

/**
 * Description MD5校验帮助类
 */
public class MD5Helper {

	/**
	 * 获取文件的MD5值
	 */
	public static String getFileMD5(File file) {
		return Md5.getFileMD5(file);
	}

	/**
	 * 获取文件的MD5值
	 */
	public static String getFileMD5(String filepath) {

		// 第一步，根据路径创建文件实体
		File file = new File(filepath);

		// 第二步，去读取文件的md5值
		return getFileMD5(file);
	}

}
