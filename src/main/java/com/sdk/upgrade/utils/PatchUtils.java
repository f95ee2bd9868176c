/*
 * Rebuilds a new package from an old package and a bsdiff patch using jbsdiff. Both inputs are
 * read whole into memory before the new file is written.
 */
package com.sdk.upgrade.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 增量升级：用bsdiff补丁把旧安装包还原成新安装包
 */
public class PatchUtils {

	/**
	 * @param oldApk 旧安装包
	 * @param newApk 生成的新安装包
	 * @param patch bsdiff补丁文件
	 * @throws Exception 文件读写失败或补丁无效
	 */
	public static void patch(String oldApk, String newApk, String patch) throws Exception {
		byte[] old = Files.readAllBytes(Paths.get(oldApk));
		byte[] diff = Files.readAllBytes(Paths.get(patch));
		// FileOutputStream creates or truncates newApk, and try-with-resources flushes and closes
		// it even when Patch.patch throws.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(newApk))) {
			Patch.patch(old, diff, out);
		}
	}
}
