/*
 * Reads and strips a command block stored at the tail of an APK file. The last two bytes hold a
 * little-endian length, and the bytes before them hold commands. Each command is a name-ID byte, a
 * parameters-length byte and its parameters, and each parameter is a length byte followed by UTF-8
 * text. readApk parses this block through the recursive readCommands and readParams, and
 * deleteApkCommandInfo writes a copy of the file without it.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class APKUtil {
  private static final String TAG = "APKUtil";

  private static short byteToShort(byte[] byteSrc) {
    ByteBuffer buffer = ByteBuffer.allocate(1);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.put(byteSrc[0]);
    buffer.put(byteSrc[0]);
    return buffer.getShort(0);
  }

  // 低字节在前，高字节在后
  private static short bytesToShort(byte[] bSrc, int offset) {
    ByteBuffer buffer = ByteBuffer.allocate(2);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.put(bSrc[offset]);
    buffer.put(bSrc[offset + 1]);
    return buffer.getShort(0);
  }

  /**
   * Reads one length-prefixed parameter and recurses on the next until endIndex; the signed length
   * byte limits a parameter to 127 bytes.
   */
  private static void readParams(long startIndex, RandomAccessFile raf, long endIndex, List<String> params) throws IOException {
    Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
    raf.seek(startIndex);
    byte[] paramBuf = new byte[1];
    raf.readFully(paramBuf);
    byte paramLength = paramBuf[0];
    Logger.d(TAG, "paramValueLength = " + paramLength);
    // For a length byte at 990 with value 3, the bound 990 + 3 must stay below endIndex, so
    // endIndex 994 reads bytes 991..993 while endIndex 993 stops the scan.
    if (paramLength < 0 || startIndex + paramLength >= endIndex) {
      Logger.d(TAG, "getParam return");
      return;
    }
    startIndex += 1;
    raf.seek(startIndex);
    byte[] paramValueBuf = new byte[paramLength];
    raf.readFully(paramValueBuf);
    String param = new String(paramValueBuf, "utf-8");
    Logger.d(TAG, "paramValue = " + param);
    params.add(param);

    startIndex += paramLength;
    Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
    if (startIndex < endIndex) {
      readParams(startIndex, raf, endIndex, params);
    }
  }

  /**
   * Parses one command into a CommandInfo, appends it, then recurses from the byte after its
   * parameters.
   */
  private static void readCommands(List<CommandInfo> commandInfoList, RandomAccessFile raf, long startIndex, long endIndex) throws IOException {
    Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
    CommandInfo info = new CommandInfo();
    raf.seek(startIndex);
    byte[] commandBuf = new byte[1];
    raf.readFully(commandBuf);
    byte nameId = commandBuf[0];
    Logger.d(TAG, "name = " + nameId);
    info.setNameID(nameId);
    startIndex += 1;
    raf.seek(startIndex);

    byte[] paramLengthBuf = new byte[1];
    raf.readFully(paramLengthBuf);
    byte paramsLength = paramLengthBuf[0];
    Logger.d(TAG, "commandValueLength = " + paramsLength);
    // startIndex still points at the length byte here, so the bound matches readParams; a command
    // that fails it is dropped, and earlier commands stay in the list.
    if (paramsLength < 0 || startIndex + paramsLength >= endIndex) {
      Logger.d(TAG, "getCommand return");
      return;
    }
    startIndex += 1;

    List<String> params = new ArrayList<>();
    // If the name byte is at 988 and the length byte at 989 holds 3, the parameters span 990..992
    // and the next command starts at 993.
    long paramEndIndex = startIndex + paramsLength;
    readParams(startIndex, raf, paramEndIndex, params);

    Logger.d(TAG, "startIndex = " + startIndex + ", endIndex = " + endIndex);
    info.setParams(params);
    commandInfoList.add(info);

    if (startIndex != -1 && startIndex < endIndex) {
      readCommands(commandInfoList, raf, paramEndIndex, endIndex);
    }
  }

  /**
   * Each pair of hex digits becomes one byte, high digit first, so the input needs an even length.
   */
  private static byte[] hexStringToBytes(String hexStr) {
    int len = hexStr.length();
    byte[] data = new byte[len / 2];

    for (int i = 0; i < len; i += 2) {
      int num = (Character.digit(hexStr.charAt(i), 16) << 4) + Character.digit(hexStr.charAt(i + 1), 16);
      data[i / 2] = (byte) num;
    }
    return data;
  }

  /**
   * Returns true only once the trimmed copy and its marker are written; open, read and write
   * failures log and return false.
   */
  public static boolean deleteApkCommandInfo(File file) {
    try {
      RandomAccessFile raf = new RandomAccessFile(file, "r");
      long totalLength = raf.length();
      Logger.d(TAG, "deleteApkCommandInfo | totalLenth = " + totalLength);

      byte[] contentLengthBuf = new byte[2];
      long startIndex = totalLength - 2;
      raf.seek(startIndex);
      raf.readFully(contentLengthBuf);
      short contentLength = bytesToShort(contentLengthBuf, 0);
      Logger.d(TAG, "deleteApkCommandInfo | contentLength = " + contentLength);
      if (contentLength > 0) {
        // With 1000 bytes and a length of 10, the cut drops the content, its length bytes and the
        // two bytes before the content, so the copy keeps bytes 0..985. Without a positive length,
        // only the last two bytes are cut.
        startIndex = startIndex - contentLength - 2;
        Logger.d(TAG, "deleteApkCommandInfo | startIndex = " + startIndex);
      }
      raf.close();

      String filePathString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gamesdk/gameSDKUpdateTemp.apk";
      long realLength = startIndex;

      File tempFile = new File(filePathString);
      // An existing temp file is deleted first; otherwise missing parent folders are created, and
      // a failed mkdirs is only logged.
      if (tempFile.exists()) {
        new File(filePathString).delete();
      } else if (!tempFile.getParentFile().exists()) {
        if (!tempFile.getParentFile().mkdirs()) {
          Logger.d(TAG, "deleteCommandInfoFile mkdirs failed");
        }
      }

      InputStream is = null;
      OutputStream os = null;
      try {
        is = new FileInputStream(file);
        os = new FileOutputStream(tempFile);

        byte[] buf = new byte[1024];
        // With full reads, a realLength of 2500 writes 1024 and then 1024 more, after which the
        // buffer shrinks to 452, so the last read ends at the cut.
        while (realLength > 0) {
          int len = is.read(buf);
          if (len == -1) {
            break;
          } else if (len == 1024 && realLength >= 1024) {
            os.write(buf, 0, len);
          } else {
            os.write(buf, 0, (int) realLength);
          }

          realLength -= len;
          if (realLength < 1024 && realLength > 0) {
            buf = new byte[(int) realLength];
          }
        }
        Logger.d(TAG, "copySuccess");
      } catch (FileNotFoundException e) {
        Logger.e(TAG, "FileNotFoundException = ", e);
        return false;
      } catch (IOException e) {
        Logger.e(TAG, "IOException = ", e);
        return false;
      } finally {
        try {
          if (os != null) {
            os.close();
          }
          if (is != null) {
            is.close();
          }
        } catch (IOException e) {
          Logger.e(TAG, "IOException = ", e);
          return false;
        }
      }

      Logger.d(TAG, "deleteCommandInfoFile copySuccess");
      // 在文件末尾写入长度为0的内容长度标记
      byte[] contentLengthEmptyBuf = hexStringToBytes("0000");
      File targetFile = new File(filePathString);
      RandomAccessFile targetRaf = new RandomAccessFile(targetFile, "rw");
      startIndex = targetFile.length();
      targetRaf.seek(startIndex);
      targetRaf.write(contentLengthEmptyBuf);
      targetRaf.close();
      return true;
    } catch (FileNotFoundException e) {
      Logger.e(TAG, "readApk has exception:" + e.getMessage());
    } catch (IOException e) {
      Logger.e(TAG, "readApk has exception:" + e.getMessage());
    }
    return false;
  }

  /**
   * Returns null if the package is not installed; otherwise it returns the file at sourceDir and
   * only logs whether that file exists.
   */
  public static File getApkFile(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    File file = null;
    try {
      String sourceDir = pm.getApplicationInfo(packageName, 0).sourceDir;
      Logger.d(TAG, "sourceDir = " + sourceDir);
      file = new File(sourceDir);
      Logger.d(TAG, "file.exists = " + file.exists());
    } catch (PackageManager.NameNotFoundException e) {
      Logger.e(TAG, "get app file exception:" + e.getMessage());
    }
    return file;
  }

  /**
   * Each byte's decimal text is parsed as hex, so 10 becomes 16 and 26 becomes 38.
   */
  public static byte[] hexArrayToDecimalArray(byte[] hex) {
    byte[] src = new byte[hex.length];
    for (int i = 0; i < hex.length; i++) {
      src[i] = Integer.valueOf(String.valueOf(hex[i]), 16).byteValue();
    }
    return src;
  }

  /**
   * The bytes are decoded as text and parsed in base 10, so the text 12 gives 12, and any
   * non-digit throws NumberFormatException.
   */
  public static int hexByte2DecimalInt(byte[] hex) {
    return Integer.valueOf(new String(hex));
  }

  public static List<CommandInfo> readAPKInfo(Context context) {
    String packageName = context.getPackageName();
    Logger.d(TAG, "readAPKInfo");

    File apkFile = getApkFile(context, packageName);
    return readApk(apkFile);
  }

  /**
   * A nonpositive length yields an empty list, and an I/O failure keeps any commands parsed before
   * it.
   */
  public static List<CommandInfo> readApk(File file) {
    List<CommandInfo> commandInfoList = new ArrayList<CommandInfo>();
    try {
      RandomAccessFile raf = new RandomAccessFile(file, "r");
      long totalLength = raf.length();
      Logger.d(TAG, "readApk | totalLenth = " + totalLength);

      byte[] contentLengthBuf = new byte[2];
      long startIndex = totalLength - 2;
      raf.seek(startIndex);
      raf.readFully(contentLengthBuf);
      short contentLength = bytesToShort(contentLengthBuf, 0);
      Logger.d(TAG, "readApk | contentLength = " + contentLength);
      if (contentLength > 0) {
        // For 1000 bytes and a length of 10, commands are read from 988 up to 998, where the
        // length bytes begin.
        startIndex = startIndex - contentLength;
        Logger.d(TAG, "readApk | startIndex = " + startIndex);
        readCommands(commandInfoList, raf, startIndex, startIndex + contentLength);
      }
      raf.close();
    } catch (FileNotFoundException e) {
      Logger.e(TAG, "readApk has exception:" + e.getMessage());
    } catch (IOException e) {
      Logger.e(TAG, "readApk has exception:" + e.getMessage());
    }
    return commandInfoList;
  }
}
