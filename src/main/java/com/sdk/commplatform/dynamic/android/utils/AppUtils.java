/*
 * Static helpers for an Android app: Base64 SHA-1 hashing of text and bytes, hashing an APK's
 * signing certificate, reading the default proxy, checking and launching installed packages, and
 * restarting the current app. Signature hashing runs getSignaturesFromApk, then loadCertificates,
 * then hashBytes and hashWithDigest, and the same hash chain backs both sha1hash overloads.
 * restartApp relies on finishAllActivity, which reaches into the framework's activity table by
 * reflection. No state is shared beyond two constants, and failures are logged and turned into
 * null or empty results rather than thrown.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.huawei.tools.Base64;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

@SuppressWarnings({"WeakerAccess", "unused", "CharsetObjectCanBeUsed"})
public class AppUtils {

    private final static String TAG = "AppUtils";

    private final static String SHA1_ALGORITHM = "SHA-1";

    private static String keepIfHostPort(String url) {
        String result;

        if (url.contains(":")) {
            result = url;
        } else {
            result = "";
        }

        return result;
    }

    // The string is turned into bytes with the platform default charset before hashing, so the
    // result depends on that charset.
    private static String hashString(String algorithm, String content) {
        return hashBytes(algorithm, content.getBytes());
    }

    // Returns null when the runtime has no provider for the algorithm, otherwise the Base64 digest
    // from hashWithDigest. A new MessageDigest is obtained on each call, so no digest state
    // carries between calls.
    private static String hashBytes(String algorithm, byte[] content) {
        String result = null;

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            digest = null;
        }

        if (null != digest) {
            result = hashWithDigest(digest, content);
        }

        return result;
    }

    // The whole array goes in one update and digest() finishes the hash; for SHA-1 the 20-byte
    // result is what gets Base64-encoded.
    private static String hashWithDigest(MessageDigest digest, byte[] content) {
        digest.update(content);

        byte[] data = digest.digest();
        return Base64.encode(data);
    }

    // Returns the signers recorded for one entry, or null if reading the entry fails.
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry jarEntry, byte[] entryReadBuffer) {
        Certificate[] result = null;

        InputStream inputStream = null;
        try {
            // JarEntry.getCertificates only reports signers once the entry has been read to its
            // end, so the stream is drained into the caller's buffer and the bytes are discarded.
            inputStream = jarFile.getInputStream(jarEntry);
            //noinspection StatementWithEmptyBody
            while (inputStream.read(entryReadBuffer, 0,
                    entryReadBuffer.length) != -1) {
                // not using
            }
            if (null != jarEntry) {
                result = jarEntry.getCertificates();
            }
        } catch (IOException e) {
            Logger.e(TAG, "loadCertificates | loadCertificates, e = " + e.getMessage());
        } finally {

            // Closes the jar the caller passed in, so the caller cannot read more entries from it
            // after this returns.
            if (null != jarFile) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Logger.e(TAG, "loadCertificates e = " + e.getMessage());
                }
            }

            FileUtils.closeStream(inputStream);
        }

        return result;
    }

    // Uses reflection on the framework's ActivityThread to reach its mActivities map of activity
    // records for this process, and finishes each activity whose record is marked paused or
    // stopped; a record that is neither, such as the resumed foreground activity, is left running.
    // Any reflection failure is logged at debug level and ends the whole pass, leaving the
    // remaining records untouched.
    public static void finishAllActivity() {
        try {
            Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod(
                    "currentActivityThread").invoke(
                    activityThreadClass);
            Field activitiesField = activityThreadClass
                    .getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField
                    .get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?>[] declaredClasses = activityThreadClass.getDeclaredClasses();
                Class<?> clazz = null;
                // The nested record class is matched by either simple name, ActivityRecord or
                // ActivityClientRecord; if neither exists, the record is skipped.
                for (Class<?> declaredClass : declaredClasses) {
                    if (declaredClass.getSimpleName().equals("ActivityRecord") ||
                            declaredClass.getSimpleName().equals("ActivityClientRecord")) {
                        clazz = declaredClass;
                        break;
                    }
                }
                if (null != clazz) {
                    Field pausedField = clazz
                            .getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    boolean paused = (Boolean) pausedField.get(activityRecord);
                    Field stoppedField = clazz
                            .getDeclaredField("stopped");
                    stoppedField.setAccessible(true);
                    boolean stopped = (Boolean) stoppedField.get(activityRecord);
                    if (paused || stopped) {
                        Field activityField = clazz
                                .getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField
                                .get(activityRecord);
                        activity.finish();
                    }
                }
            }
        } catch (SecurityException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.d(TAG, "finishAllActivity e = " + e.getMessage());
        }
    }


    // Hashes the signing certificate attached to the APK's AndroidManifest.xml entry and returns
    // the Base64 SHA-1 of its encoded form. It returns an empty string when the manifest entry is
    // absent or when reading or encoding fails, and null when no certificates or only an empty
    // encoding are found.
    public static String getSignaturesFromApk(File apk) {
        String keyHash = null;

        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apk);
            JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
            byte[] buffer = new byte[8192];

            if (null != jarEntry) {
                Certificate[] certs = loadCertificates(jarFile, jarEntry, buffer);
                byte[] sign = null;

                if (null != certs) {
                    // Each certificate overwrites sign, so with several signers only the last one
                    // in the array is hashed.
                    for (Certificate cert : certs) {
                        sign = cert.getEncoded();
                    }
                }

                if (null != sign && !StringUtil.isEmpty(new String(sign))) {
                    Logger.d(TAG, "apk sign = " + new String(sign));
                    keyHash = hashBytes(SHA1_ALGORITHM, sign);
                    Logger.d(TAG, "keyHash = " + keyHash);
                } else {
                    Logger.d(TAG, "apk sign is null");
                }
            } else {
                keyHash = "";
            }
        } catch (CertificateEncodingException e) {
            keyHash = "";
            Logger.e(TAG, "getSignaturesFromApk , e = " + e.getMessage());
        } catch (IOException e) {
            keyHash = "";
            Logger.e(TAG, "getSignaturesFromApk , e = " + e.getMessage());
        } finally {
            if (null != jarFile) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Logger.e(TAG, "getSignaturesFromApk e = " + e.getMessage());
                }
            }
        }

        return keyHash;
    }

	// Asks the default ProxySelector which proxy it would use for a fixed http URI and returns the
	// part of the first choice after '@', kept only if it contains a colon. For a non-direct
	// proxy, Proxy.toString gives the type, " @ " and the socket address, so the result is that
	// address with its leading space. A DIRECT choice has no '@' and yields an empty string, as
	// does an empty list.
	public static String getWifiProxy() {
		ProxySelector defaultProxySelector = ProxySelector.getDefault();
		List<Proxy> proxyList = null;
		try {
			URI url = new URI("http://www.google.it");
            proxyList = defaultProxySelector.select(url);
        } catch (URISyntaxException e) {
			Logger.d(TAG, "e = "+ e.getMessage());
		}
        String proxyStr;
        if (null != proxyList && proxyList.size() > 0) {
			proxyStr = proxyList.get(0).toString();
            if (null != proxyStr && proxyStr.indexOf("@") != -1) {
                proxyStr = proxyStr.substring(proxyStr.indexOf("@") + 1);
            } else {
                proxyStr = "";
            }
            proxyStr = keepIfHostPort(proxyStr);
        } else {
            proxyStr = "";
        }
		return proxyStr;
	}

    // The packageName argument is compared against package names exactly. The search stops at the
    // first match.
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        // Flags of 0 request no extra package details, since only packageName is compared.
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                PackageInfo packageInfo = list.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    installed = true;
                    Logger.d(TAG, packageName + " installed");
                    return installed;
                }
            }
        }

        Logger.d(TAG, packageName + " not installed");
        return installed;

    }

    // Finishes background activities, starts this app's launch intent, then kills its own process.
    // killProcess must come last, because nothing placed after it in this process would run.
    public static void restartApp(Context context) {
        finishAllActivity();
        Intent intent = context.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
        // A new task lets an application or service context start it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    // Starts the first launcher activity that the package manager reports for packageName, through
    // an explicit component built from that activity's package and class names. A package with no
    // launcher activity starts nothing.
    public static void runApp(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> actList;
        Intent intent;
        PackageInfo pi;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; that is the only
            // exception caught here, and it is logged and ignored.
            pi = pm.getPackageInfo(packageName, 0);
            intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);
            actList = pm.queryIntentActivities(intent, 0);
            Iterator<ResolveInfo> it = actList.iterator();
            ResolveInfo ri = it.hasNext() ? it.next() : null;
            if (ri != null) {
                String defPackageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(defPackageName, className);
                intent.setComponent(cn);
                ctx.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG, "runApp e = " + e.getMessage());
        }

    }

    // Gives the Base64 text of the SHA-1 of the string's default-charset bytes, or null if SHA-1
    // is unavailable.
    public static String sha1hash(String content) {
        return hashString(SHA1_ALGORITHM, content);
    }

    // Hashes the given bytes directly, with no charset step.
    public static String sha1hash(byte[] content) {
        return hashBytes(SHA1_ALGORITHM, content);
    }

}
