/*
 * Drives the SDK's update, version-check and user-settings screens end to end under Robolectric,
 * against a local PortalServer that setUp starts and tearDown stops for each test. Each test calls
 * an SDK entry point, takes the activity intent it starts through openStartedPage, hosts that
 * screen in a ProxyActivity and clicks its views. Between steps, await pumps the main looper until
 * the expected text or portal request appears. Commplatform's context and current activity are
 * static, so setUp sets them again before every test. Assertions check both what the screens show
 * and what the portal received or served.
 */
package com.sdk.commplatform.dynamic.android;

import static com.sdk.commplatform.dynamic.android.SdkTestSupport.await;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.openStartedPage;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.script;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.startPortal;
import static com.sdk.commplatform.dynamic.android.SdkTestSupport.stopPortal;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity;
import com.sdk.commplatform.dynamic.android.ui.UpdateAppActivity;
import com.sdk.commplatform.dynamic.android.ui.UserSettingActivity;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.stub.PortalServer;

import io.sigpipe.jbsdiff.Diff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * A fresh server for each test; startPortal points the portal.http and portal.https system
	 * properties at its base URL.
	 */
	private PortalServer portal;
	private Application app;
	/**
	 * A plain, fully set-up Activity that plays the host game; it becomes
	 * Commplatform.currentActivity.
	 */
	private Activity game;

	@Before
	public void setUp() throws Exception {
		portal = startPortal();
		app = RuntimeEnvironment.getApplication();
		// Set before any getInstance call, because the SDK reads this static context.
		Commplatform.setmContext(app);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Commplatform.currentActivity = game;
	}

	@After
	public void tearDown() {
		stopPortal(portal);
	}

	/**
	 * Registers the app with an update record for version 2.0, size 2048 and a download URL on the
	 * portal. It returns the record so callers can chain more fields such as mandatoryUpdate or
	 * patchURL. Nothing is served at that URL until a test calls putFile.
	 */
	private PortalServer.Rec offerUpdate(String appId) {
		return portal.registerApp(appId).update.set("versionCode", "2.0").set("size", "2048")
				.set("url", portal.getBaseUrl() + "/files/game-2.0.apk");
	}

	@Test
	public void initOfferingAMandatoryUpdateFinishesWithOneOnCancel() throws Exception {
		// Grants the same three permissions that INIT_PERMISSIONS lists, which the init path
		// checks.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		// A mandatoryUpdate of 1 makes the offered update mandatory, which changes what cancel
		// reports.
		offerUpdate("1002").set("mandatoryUpdate", 1);
		List<Integer> flags = new CopyOnWriteArrayList<Integer>();
		AppInfo info = new AppInfo();
		info.setAppId(1002);
		Commplatform.getInstance().init(game, info, new OnInitCompleteListener() {
			@Override
			public void finishInitProcess(int flag) {
				flags.add(flag);
			}
		});
		// Runs the main-thread work that init queued before jniCallInit is called. The update
		// screen is only expected after that call.
		shadowOf(Looper.getMainLooper()).idle();
		new JniUtils().jniCallInit();

		ProxyActivity update = openStartedPage(UpdateAppActivity.class);
		// No init flag is reported while the update screen is still waiting for an answer.
		assertTrue(flags.isEmpty());
		// The whole package is saved as served, over a longer one left from an earlier download.
		byte[] body = "installed package 2.0\0\0".getBytes(StandardCharsets.UTF_8);
		// The body is 23 bytes, 21 characters plus two NULs, so the 4096-byte file below must
		// shrink to exactly this length.
		portal.putFile("/files/game-2.0.apk", body);
		File saved = new File(new File(DownloadService.oldCopyPath).getParentFile(), "gameSDKUpdate.apk");
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), new byte[4096]);
		update.findViewById(R.id.btn_update_confirm).performClick();
		TextView progress = update.findViewById(R.id.tv_update_progress);
		// Waiting for update_hash_error shows that the download finished and reached the hash
		// check. The saved file is still present and is read next.
		await(() -> app.getString(R.string.update_hash_error).equals(progress.getText().toString()));
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
		// Cancelling a mandatory update reports flag 1 to the listener exactly once and closes the
		// screen.
		update.findViewById(R.id.btn_update_cancel).performClick();
		assertEquals(List.of(1), flags);
		assertTrue(update.isFinishing());
	}

	@Test
	public void checkVersionOffersThePatchWhichStopsAtTheNativeHashCheckAndNoUpdateOtherwise() throws Exception {
		byte[] oldBody = "installed package 1.0: classes, resources".getBytes(StandardCharsets.UTF_8);
		byte[] newBody = "installed package 2.0: classes, more resources\0\0".getBytes(StandardCharsets.UTF_8);
		File installed = new File(app.getCacheDir(), "base.apk");
		// The installed file is oldBody plus two NUL bytes, while the patch below is computed from
		// oldBody alone. The test still requires the patched result to equal newBody.
		Files.write(installed.toPath(), (new String(oldBody, StandardCharsets.UTF_8) + "\0\0").getBytes(StandardCharsets.UTF_8));
		// Pointing sourceDir here makes the SDK treat this file as the installed package that the
		// patch is applied to.
		app.getApplicationInfo().sourceDir = installed.getPath();
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		Diff.diff(oldBody, newBody, patch);
		portal.putFile("/files/game-2.0.patch", patch.toByteArray());
		// patchSize is the exact byte length of the served patch.
		offerUpdate("1001").set("patchURL", portal.getBaseUrl() + "/files/game-2.0.patch")
				.set("patchSize", patch.size());
		SDKSharePreference.setInitAppID(app, "1001");
		List<Runnable> background = new CopyOnWriteArrayList<Runnable>();
		// AsyncTasks are collected instead of executed, so the test can run the first one
		// synchronously and read its output right after.
		ShadowPausedAsyncTask.overrideExecutor(background::add);

		Commplatform.getInstance().checkVersion("1.0", app.getPackageName(), game);
		ProxyActivity update = openStartedPage(UpdateAppActivity.class);
		// The title is update_title formatted with the offered version 2.0.
		assertEquals(app.getString(R.string.update_title, "2.0"),
				((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());
		update.findViewById(R.id.btn_update_confirm).performClick();
		await(() -> !background.isEmpty());
		background.get(0).run();

		// The patched package is written under external storage at gamesdk/gameSDKUpdate.apk.
		File patched = new File(Environment.getExternalStorageDirectory(), "gamesdk/gameSDKUpdate.apk");
		assertArrayEquals(newBody, Files.readAllBytes(patched.toPath()));
		TextView progress = update.findViewById(R.id.tv_update_progress);
		// After the hash error, the patched file is deleted, no install activity is started, and
		// confirm is enabled again so the user can retry.
		await(() -> app.getString(R.string.update_hash_error).equals(progress.getText().toString()));
		assertFalse(patched.exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(update.findViewById(R.id.btn_update_confirm).isEnabled());

		// Reporting the offered version 2.0 as current leads to NoUpdateActivity instead of the
		// update screen.
		Commplatform.getInstance().checkVersion("2.0", app.getPackageName(), game);
		openStartedPage(NoUpdateActivity.class);
	}

	@Test
	public void settingsRowsFollowTheLoginStateAndReachTheirJobs() throws Exception {
		// Registers an account and stores an account login with a phone number, so the settings
		// screen opens in its logged-in state.
		portal.registerApp("1001");
		portal.registerAccount("amy", "pw", "13800000000", "Amy");
		SDKSharePreference.setInitAppID(app, "1001");
		SDKSharePreference.setLoginStatus(app, LoginStatus.AccountLogin.toString());
		SDKSharePreference.setPhoneNumber(app, "13800000000");
		Commplatform.token = portal.login("amy");
		Commplatform.getInstance().enterUserSetting(game);
		ProxyActivity settings = openStartedPage(UserSettingActivity.class);
		// When logged in, the logout row is shown, the login row is hidden, and the account line
		// shows the stored phone number.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_logout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_setting_login).getVisibility());
		assertEquals("13800000000", ((TextView) settings.findViewById(R.id.tv_account_info)).getText().toString());

		settings.findViewById(R.id.rl_setting_recharge).performClick();
		ProxyActivity recharge = openStartedPage(WebviewActivity.class);
		// A new token from the portal is passed to operationSuccess as the page's script would
		// pass it. The recharge URL the page then loads must carry that token.
		String token = portal.login("amy");
		script(recharge).operationSuccess(token, "24", 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pageUrl(recharge).contains("/tpf/i/recharge.action?token=" + token));
		settings.findViewById(R.id.rl_setting_recharge_records).performClick();
		// The recharge-records page is built with the same token.
		assertTrue(pageUrl(openStartedPage(WebviewActivity.class)).contains("/tpf/i/queryBills.action?token=" + token));
		settings.findViewById(R.id.rl_setting_consumer_records).performClick();
		// The consumer-records page adds type=consume as the last query parameter.
		assertTrue(pageUrl(openStartedPage(WebviewActivity.class)).endsWith("&type=consume"));
		settings.findViewById(R.id.rl_setting_check_version).performClick();
		// No update is registered for app 1001, so check version opens NoUpdateActivity.
		openStartedPage(NoUpdateActivity.class);

		settings.findViewById(R.id.rl_setting_feedback).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("the map is slow");
		feedback.findViewById(R.id.btn_feedback_send).performClick();
		// The feedback request arrives as suggest and carries the logged-in account name.
		await(() -> !portal.received("suggest").isEmpty());
		assertEquals("amy", portal.received("suggest").get(0).get("account"));
		// with the portal out of reach the send ends quietly, its request thread too
		List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
		// The default handler collects exceptions thrown on any thread, including the feedback
		// request thread.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		// Port 1 on loopback is used as an unreachable portal address.
		System.setProperty("portal.http", "http://127.0.0.1:1");
		settings.findViewById(R.id.rl_setting_feedback).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_feedback_send).performClick();
		// Gives the request thread time to fail before the results are checked.
		Thread.sleep(500);
		// The handler and the portal address are restored before the assertion, so a failure
		// cannot carry them into later tests.
		Thread.setDefaultUncaughtExceptionHandler(previous);
		System.setProperty("portal.http", portal.getBaseUrl());
		assertEquals(List.of(), uncaught);

		// Confirming logout in its dialog switches the screen back to the logged-out rows without
		// reopening it.
		settings.findViewById(R.id.rl_setting_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_logout_ok).performClick();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_setting_login).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_setting_logout).getVisibility());
	}

	/**
	 * The URL that Robolectric's shadow last recorded as loaded into the hosted screen's webview.
	 */
	private static String pageUrl(ProxyActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}
}
