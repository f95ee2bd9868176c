/*
 * Reports total RAM, internal storage and external storage sizes as short strings such as 3.63G.
 * Each getter obtains a byte count, either from /proc/meminfo or from StatFs block size times
 * block count, and passes it to formatMemorySize.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class MemoryUtils {
	private static final String TAG = "MemoryUtils";

	/**
	 * 格式化容量大小
	 * 
	 * @param size
	 *            大小
	 * @return String
	 */
	private static String formatMemorySize(long size) {
		String suffix = "B";
		float fSize = 0;
		// Units step up whenever the value exceeds 900, not 1024: 1,000,000 bytes gives 976.56 KB,
		// then 0.95 MB, formatted as 0.95MB.
		if (size > 900) {
			suffix = "KB";
			fSize = size / 1024.0F;
			if (fSize > 900) {
				suffix = "MB";
				fSize /= 1024;
			}
			if (fSize > 900) {
				suffix = "G";
				fSize /= 1024;
			}
			if (fSize > 900) {
				suffix = "T";
				fSize /= 1024;
			}
		} else {
			fSize = size;
		}
		String resultBuffer = "";
		// Values under 100 keep two decimals and larger ones keep none, so 512 bytes prints as
		// 512B; the gigabyte suffix is G, not GB.
		if (fSize < 1) {
			resultBuffer = String.format(Locale.US, "%.2f", fSize);
		} else if (fSize < 10) {
			resultBuffer = String.format(Locale.US, "%.2f", fSize);
		} else if (fSize < 100) {
			resultBuffer = String.format(Locale.US, "%.2f", fSize);
		} else {
			resultBuffer = String.format(Locale.US, "%.0f", fSize);
		}
		resultBuffer += suffix;
		return resultBuffer;
	}

	/**
	 * 获取RAM内存容量
	 * @param ctx  context type handle
	 */
	public static String getRamMemory(Context ctx) {
		String memInfoPath = "/proc/meminfo";
		String firstLine;
		long initial_memory = 0;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(memInfoPath);
			bufferedReader = new BufferedReader(fileReader, 8192);
			if ((firstLine = bufferedReader.readLine()) != null) {
				String[] fields = firstLine.split("\\s+");
				// The second whitespace-separated field of the first line is a kilobyte count, so
				// it is multiplied by 1024 to get bytes.
				initial_memory = Long.valueOf(fields[1]).longValue() * 1024;
			}
		} catch (IOException e) {
			// On a read failure, initial_memory stays 0 and the result is 0.00B.
			Logger.e(TAG, "getRamMemory e = " + e.getMessage());
		} finally {
			FileUtils.closeStream(fileReader);
			FileUtils.closeStream(bufferedReader);
		}

		return formatMemorySize(initial_memory);
	}

	/**
	 * 获取ROM容量
	 */
	public static String getRomMemory(Context ctx) {
		File pathFile = Environment.getDataDirectory();
		StatFs statfs = new StatFs(pathFile.getPath());
		long nBlockSize = statfs.getBlockSize();
		long nBlocks = statfs.getBlockCount();
		// This is the total size of the data partition, not its free space.
		long nSize = nBlocks * nBlockSize;
		return formatMemorySize(nSize);
	}

	/**
	 * 获取SD卡存储容量
	 */
	public static String getSDCardMemory(Context ctx) {
		long nSDCardSize = 0;
		String sState = Environment.getExternalStorageState();
		// When external storage is not mounted, the size stays 0 and 0.00B is returned.
		if (Environment.MEDIA_MOUNTED.equals(sState)) {
			File pathFile = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(pathFile.getPath());
			long nBlockSize = statfs.getBlockSize();
			long nBlocks = statfs.getBlockCount();
			nSDCardSize = nBlocks * nBlockSize;
		}
		return formatMemorySize(nSDCardSize);
	}
}
