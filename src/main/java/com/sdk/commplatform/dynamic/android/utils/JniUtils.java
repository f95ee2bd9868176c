/*
 * Copies three native libraries out of the SDK file, loads them, and declares the native methods
 * that the last of them provides. On first use of the class, the static block calls loadJniSo,
 * which stages each library, copies it into an app-private lib directory, deletes the staged copy
 * and loads it with System.load, in the order libsqlite.so, libnability.so, libgamesdk-jni.so.
 * Only the last load decides jniInitSuccess, which isJniInitSuccess exposes. The instance methods
 * at the end pass init requests and init results on to the Commplatform singleton.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

public class JniUtils {
	private static final String TAG = "JniUtils";

	/**
	 * loadJniSo sets this to false at once. It becomes true again only if libgamesdk-jni.so, which
	 * holds the native calls, loads; the libsqlite.so and libnability.so loads never change it.
	 * JniUtilsWrapper checks it before every native call.
	 */
	private static boolean jniInitSuccess = true; 

	static {

		Logger.d(TAG, "loadJniSo");
		// Runs once, when the class is initialised, so the first touch of JniUtils pays for the
		// copying and loading. An exception escaping loadJniSo makes initialisation fail, and
		// later uses of the class then throw NoClassDefFoundError.
		loadJniSo(SdkUtils.getSDKFilePath());

	}
    /**
     * 获取AuthToken值
     * 
     * @param signature
     * @return authToken
     */
	public native static String getAuthToken(String signature);

	/**
	 * 定制SDK的环境匹配校验
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @param currentPackageSignInfo
	 *            当前运行的apk签名信息
	 */
	public native static String getIdentify(Context context, String packageName,
                                            String currentPackageSignInfo);


	/**
	 * 获取sdk底层加密数据
	 * 
	 * @param uid
	 * @param timeStemp
	 * @param sign
	 */
	public native static String getSdkSecurity(String uid, String timeStemp,
                                               String sign);

	/**
	 * 定制版SDK环境匹配检测,获取简单加密数据Auth,整包SDK的初始化接口
	 * 
	 * @param context
	 *            上下文
	 * @param channelID
	 *            渠道ID（注：发行商分包时给出的值）
	 * @param appKey
	 *            应用密钥
	 * @param extension
	 *            扩充参数
	 * @param packageName
	 *            当前运行的应用包名
	 * @param currentPackageSignInfo
	 *            当前运行的应用签名信息
	 * @param sn
	 *            手机序列号信息
	 */
	public native static int init(Context context, String channelID,
                                  String appKey, String extension, String packageName,
                                  String currentPackageSignInfo, String phoneNum, String sn);

	/**
	 * 定制版SDK环境匹配检测,获取简单加密数据Auth
	 * 
	 * @param channelID
	 *            渠道ID（注：发行商分包时给出的值）
	 * @param appKey
	 *            应用密钥
	 * @param extension
	 *            扩充参数
	 * @param packageName
	 *            当前运行的应用包名
	 * @param currentPackageSignInfo
	 *            当前运行的应用签名信息
	 * @param phoneNum
	 *            手机号码
	 * @param sn
	 *            手机序列号信息
	 */
	public native static int initSimple(String channelID, String appKey,
                                        String extension, String packageName, String currentPackageSignInfo,
                                        String phoneNum, String sn);

	/**
	 * 定制版SDK环境匹配检测-定制SDK,即全包SDK,刷新AuthToken
	 */
	public native static int refreshAuthToken();

	/**
	 * 是否匹配定制SDK千人千面基准哈希值
	 * 
	 * @param compareHash
	 */
	public native static boolean isSameBaseHash(String compareHash);

	/**
	 * 是否匹配定制SDK千人千面哈希值
	 * 
	 * @param compareHash
	 */
	public native static boolean isSameHash(String compareHash);

	/**
	 * 是否匹配定制SDK千人千面哈希值(提前调用获取AuthToken值)
	 * 
	 * @param compareHash
	 */
	public native static boolean isSameHashBefore(String compareHash);

	/**
	 * 是否匹SDK哈希值,此哈希值会随SDK刷新而被刷新
	 * 
	 * @param compareHash
	 */
	public native static boolean isSameSdkHash(String compareHash);

	/**
	 * Like every native method here, calling it while libgamesdk-jni.so is not loaded throws
	 * UnsatisfiedLinkError rather than returning a value.
	 */
	public native static String loadConfig(String channelID, String key);

	public native static String loadChannelConfig(String key);
	/**
	 * 取so文件，加载
	 */
	private static void loadJniSo(String sdkFilePath) {
		// Cleared before any work, so any early exit, missing file or failed load of the JNI
		// library leaves it false.
		jniInitSuccess = false;
		// Unmounted external storage is only logged; loading carries on regardless.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Logger.e(TAG, "loadJniSo | SD Card is unavailable.");
		}
		// Commplatform.getmContext() must already return a context when this class is first used,
		// because getDir is called on it below.
		Context context = Commplatform.getmContext();
		String assetdir = DataPathUtil.getsoDir(context) + "/gamesdk";
		File assetDirFile = new File(assetdir);
		// The directory is created only when it does not exist; the mkdirs result is logged and
		// not checked.
		if (!assetDirFile.exists() && !assetDirFile.isDirectory()) {
			Logger.i(TAG, "file2.mkdir():" + assetDirFile.mkdirs());
		}

		// 1.将so文件copy到/data/data/com/../gamesdk目录下,相关so文件同时被copy
		String sqliteSoTempPath = assetdir + "/libsqlite.so";
		String jniSoTempPath = assetdir + "/libgamesdk-jni.so";
		String nabilitySoTempPath = assetdir + "/libnability.so";

		Logger.i(TAG, "zipSoFileFromApk");
		// Each library is staged into the gamesdk directory from sdkFilePath, copied into the lib
		// directory, and the staged file is deleted. The library is then loaded from the lib
		// directory.
		FileUtils.zipSoFileFromApk("libgamesdk-jni.so", jniSoTempPath,
				sdkFilePath);
		FileUtils.zipSoFileFromApk("libsqlite.so", sqliteSoTempPath, sdkFilePath);
		FileUtils.zipSoFileFromApk("libnability.so", nabilitySoTempPath, sdkFilePath);

		// 2.将so文件copy到/data/data/com/../app_lib/目录下,相关so文件同时被copy
		File soDir = context.getDir("lib", Context.MODE_PRIVATE);
		// Libraries are loaded from the lib subdirectory of the app-private lib directory, which
		// is a different place from the gamesdk staging directory.
		String soPathString = soDir.getAbsolutePath() + File.separator + "lib";

		// ------------------------------ sqlite to load ------------------------------
		// 3.已复制到/data/data/com/../app_lib/lib目录下,现在加载
		File sqliteSoFile = new File(soPathString, "libsqlite.so");
		String sqlitePath = sqliteSoFile.getAbsolutePath();
		Logger.d(TAG, "sqlitePath = " + sqlitePath);

		File sqliteSoTempFile = new File(sqliteSoTempPath);
		
		// The copy result is not checked here; the exists test below decides whether a load is
		// tried, and the staged file is deleted either way.
		FileUtils.copyFile(sqliteSoTempFile, sqliteSoFile);
		// The staged file is tested first because extraction from sdkFilePath may not have
		// produced it.
		if (sqliteSoTempFile.exists()) {
			boolean deRet = sqliteSoTempFile.delete();
			Logger.d(TAG, "soTempFile delete, result = " + deRet);
		}

		File sqlitePathFile = new File(sqlitePath);
		if (sqlitePathFile.exists()) {
			Logger.d(TAG, "sqlitePathFile exists , start to load so");
			try {
				// System.load needs an absolute path; a link error is logged, and the next library
				// is still processed.
				System.load(sqlitePath);
			} catch (UnsatisfiedLinkError e) {
				Logger.e(TAG, "load so failed : e = " + e.getMessage());
			}

		} else {			
			Logger.d(TAG, "sqlitePathFile not exists");
		}


		// -------------------------- nability to load --------------------------------

		try {
			// A missing class is logged and does not stop the libnability.so load that follows.
			Class.forName("com.huawei.edata.api.IStatLogic");
		}catch (ClassNotFoundException e){
			Logger.e(TAG, "Class.forName(com.sdk.game.shell.ShellProxyActivity) fail");
		}

		Logger.d(TAG, "nability to load");
		File nabilitySoFile = new File(soPathString, "libnability.so");
		String nabilityPath = nabilitySoFile.getAbsolutePath();
		Logger.d(TAG, "nabilityPath = " + nabilityPath);
		
		File nabilitySoTempFile = new File(nabilitySoTempPath);
		
		FileUtils.copyFile(nabilitySoTempFile, nabilitySoFile);
		if (nabilitySoTempFile.exists()) {
			boolean deRet = nabilitySoTempFile.delete();
			Logger.d(TAG, "soTempFile delete, result:" + deRet);
		}

		File nabilityPathFile = new File(nabilityPath);
		if (nabilityPathFile.exists()) {
			Logger.d(TAG, "nabilityPathFile exists , start to load so");
			try {

				System.load(nabilityPath);
			} catch (UnsatisfiedLinkError e) {
				Logger.e(TAG, "load so failed : e = " + e.getMessage());
			}

		} else {
			Logger.d(TAG, "jniPathFile not exists");		
		}


		// -------------------------- gamesdk jni to load --------------------------------
		// 3.已复制到/data/data/com/../app_lib/lib目录下,现在加载
		File jniSoFile = new File(soPathString, "libgamesdk-jni.so");
		String jniPath = jniSoFile.getAbsolutePath();
		Logger.d(TAG, "jniPath = " + jniPath);
		
		File jniSoTempFile = new File(jniSoTempPath);
		
		FileUtils.copyFile(jniSoTempFile, jniSoFile);
		if (jniSoTempFile.exists()) {
			boolean deRet = jniSoTempFile.delete();
			Logger.d(TAG, "soTempFile delete, result = " + deRet);
		}

		File jniPathFile = new File(jniPath);
		if (jniPathFile.exists()) {
			Logger.d(TAG, "jniPathFile exists , start to load so");
			try {
				System.load(jniPath);
				// Set only after System.load returns, so a link error or a missing file keeps the
				// native wrappers disabled.
				jniInitSuccess = true;
			} catch (UnsatisfiedLinkError e) {
				Logger.e(TAG, "load so failed : e = " + e.getMessage());
			}

		} else {
			Logger.d(TAG, "jniPathFile not exists");
			
		}

	
	}

	/**
	 * Calling this runs the static loader first if the class has not been initialised, so the
	 * answer always reflects a completed load attempt.
	 */
	public static boolean isJniInitSuccess() {
		return jniInitSuccess;
	}

	/**
	 * This method and the ones below forward to the Commplatform singleton with their arguments
	 * unchanged; the callback methods log at info level first.
	 */
	public void jniCallInit() {
		Commplatform.getInstance().Init();
	}

	public void jniInitCallback() {
		Commplatform.getInstance().jniInitCallback();
	}

	public void initCallbackSuccess(String channelID, int isDevelop) {
		Logger.i(TAG, "Jni initCallack Success");
		Commplatform.getInstance().initCallbackSuccess(channelID, isDevelop);
	}

	public void initCallbackFailure(String channelID, int errCode,
                                    String errMsg) {
		Logger.i(TAG, "Jni initCallack Failure");
		Commplatform.getInstance().initCallbackFailure(channelID, errCode,
				errMsg);
	}

	public void initSimpleCallabckSuccess(String channelID, int isDevelop) {
		Logger.i(TAG, "Jni initSimpleCallabckSuccess");
		Commplatform.getInstance().initSimpleCallbackSuccess(channelID,
				isDevelop);
	}

	public void initSimpleCallbackFailure(String channelID, int errCode,
                                          String errMsg) {
		Logger.i(TAG, "Jni initSimpleCallbackFailure");
		Commplatform.getInstance().initSimpleCallbackFailure(channelID,
				errCode, errMsg);
	}
}
