/*
 * Static file helpers that copy a file or one archive entry to a destination path, read a whole
 * file into memory, and hash it with MD5. Both copy paths end in the private copy, which creates
 * missing parent folders, overwrites the target and closes the input stream it was given. Failures
 * are logged and returned as false or null instead of being thrown.
 */
package com.sdk.commplatform.dynamic.android.utils;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
	private static final String TAG = "FileUtils";

	private FileUtils() {
	}

	/**
	 * A null stream is ignored, so callers can pass a stream that was never opened.
	 */
	public static void closeStream(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			Logger.e(TAG, "closeStream " + e.getMessage());
		}
	}

	/**
	 * Extracts the archive entry named soName (at any folder depth) to destPath.
	 * @return false when the archive or the entry is missing
	 */
	public static boolean zipSoFileFromApk(String soName, String destPath, String apkPath) {
		if (apkPath == null || !new File(apkPath).isFile()) {
			Logger.w(TAG, "zipSoFileFromApk no archive " + apkPath);
			return false;
		}
		ZipFile zip = null;
		try {
			zip = new ZipFile(apkPath);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				// Entries are scanned in archive order and the first match wins. The "/" prefix
				// lets "lib/arm64/libx.so" match soName "libx.so", while "lib/arm64/alibx.so" does
				// not.
				if (!entry.isDirectory() && (name.equals(soName) || name.endsWith("/" + soName))) {
					// The finally still runs after this return, so the archive is closed only
					// after copy has read the entry stream and closed it.
					return copy(zip.getInputStream(entry), new File(destPath));
				}
			}
			Logger.w(TAG, "zipSoFileFromApk no entry " + soName);
		} catch (IOException e) {
			Logger.e(TAG, "zipSoFileFromApk " + e.getMessage());
		} finally {
			closeStream(zip);
		}
		return false;
	}

	/**
	 * @return false when the source is missing or the copy fails
	 */
	public static boolean copyFile(File src, File dest) {
		if (src == null || !src.isFile()) {
			return false;
		}
		try {
			return copy(new FileInputStream(src), dest);
		} catch (IOException e) {
			Logger.e(TAG, "copyFile " + e.getMessage());
			return false;
		}
	}

	/**
	 * Takes ownership of in and closes it on every path. A failed mkdirs is not checked here;
	 * Files.copy then throws and the result is false.
	 */
	private static boolean copy(InputStream in, File dest) {
		try {
			File parent = dest.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// REPLACE_EXISTING makes a repeat copy overwrite the earlier file instead of throwing
			// FileAlreadyExistsException.
			Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Logger.e(TAG, "copy " + e.getMessage());
			return false;
		} finally {
			closeStream(in);
		}
	}

	/**
	 * @return the lower-case hex MD5 of the file, or null when it can't be read
	 */
	public static String getFileMD5(File file) {
		byte[] data = file2ByteArray(file);
		if (data == null) {
			return null;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// Masking with 0xff turns the signed byte into 0..255, printed as two hex digits:
				// -1 gives "ff" and 10 gives "0a", so the 16-byte digest becomes 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * @return the file's bytes, or null when it can't be read
	 */
	public static byte[] file2ByteArray(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			Logger.e(TAG, "file2ByteArray " + e.getMessage());
			return null;
		}
	}
}
