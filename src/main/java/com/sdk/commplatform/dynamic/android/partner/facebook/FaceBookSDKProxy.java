/*
 * Bridges the platform's partner login calls to the Facebook Android SDK's login and logout, and
 * returns each login outcome to a caller-supplied callback as a result map. Login initializes the
 * SDK, creates a CallbackManager, registers this object as the login callback and starts a
 * read-permission login. The host activity must then pass its activity results to
 * facebookOnActivityResult, so that the manager can call onSuccess, onCancel or onError. Logout
 * clears the current access token, either at once or in onInitialized after the SDK finishes
 * initializing, as flagged by clearTokenOnInit. The fields action and requestStartTime link the
 * start of a request to its outcome callback, so the elapsed time is reported at most once per
 * request.
 */
package com.sdk.commplatform.dynamic.android.partner.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultCode;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceBookSDKProxy implements PartnerSDK, FacebookCallback<LoginResult>, FacebookSdk.InitializeCallback {
    private static final String TAG = "FaceBookSDKProxy";
    /**
     * Created anew on every login and kept so facebookOnActivityResult can hand results to it;
     * null until the first login.
     */
    private CallbackManager callbackManager;
    /**
     * Receives the result map of the latest login and is replaced on each login call.
     */
    private PartnerSDKCallback callback;
    /**
     * Label of the request in progress, "login" or "logout", used as the operation name in the
     * timing report.
     */
    private String action;
    /**
     * Start time in milliseconds of the pending request; reset to 0 once an outcome is reported,
     * so a repeated callback is not timed again.
     */
    private long requestStartTime;
    /**
     * Set by logout so onInitialized clears the token; login resets it, so an initialization
     * finishing during login keeps the token.
     */
    private boolean clearTokenOnInit = false;

    /**
     * Probes for the Facebook SDK by loading its entry class; the factory swaps in its not-found
     * instance when this returns false.
     */
    @Override
    public boolean isFound() {
        boolean found = false;
        try {
            Class.forName("com.facebook.FacebookSdk");
            found = true;
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "isFound e = " + e.getMessage());
            found = false;
        }

        return found;
    }

    @Override
    public void init(Map<String, Object> params, PartnerSDKCallback callback) {

    }

    @Override
    public void submitScreen(Map<String, Object> params) {

    }

    @Override
    public void setUserId(Map<String, Object> params) {

    }

    @Override
    public void setCustomDimension(Map<String, Object> params) {

    }

    @Override
    public void setCustomMetric(Map<String, Object> params) {

    }

    @Override
    public void submitPayEvent(Map<String, Object> params) {

    }

    @Override
    public void submitEvent(Map<String, Object> params) {

    }

    @Override
    public void submitCaughtException(Map<String, Object> params) {

    }

    @Override
    public void setParams(Map<String, Object> params) {

    }

    @Override
    public void directPay(Map<String, Object> params, PartnerSDKCallback callback) {

    }

    @Override
    public void hwidSDKLogin(Map<String, Object> params, PartnerSDKCallback callback) {

    }

    @Override
    public void hwidSDKClearAccountData(Map<String, Object> params) {

    }

    @Override
    public void hwidSDKGetUserInfo(Map<String, Object> params, PartnerSDKCallback callback) {

    }

    /**
     * Reads the host Activity from key "gamesdk_activity"; the outcome arrives later through
     * onSuccess, onCancel or onError.
     */
    @Override
    public void facebookLogin(Map<String, Object> params, PartnerSDKCallback callback) {
        requestStartTime = System.currentTimeMillis();
        action = "login";
        this.callback = callback;
        clearTokenOnInit = false;
        Activity activity = (Activity) params.get("gamesdk_activity");
        // clearTokenOnInit was reset above, so onInitialized leaves the token in place here.
        FacebookSdk.sdkInitialize(activity, this);
        // Registering this object on a fresh manager routes the login result to the three callback
        // methods below.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);
        // Requests only the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Reports nothing to the callback; it only arranges for the token to be cleared, using the
     * same "gamesdk_activity" entry as a plain Context.
     */
    @Override
    public void facebookLogout(Map<String, Object> params) {
        action = "logout";
        requestStartTime = System.currentTimeMillis();
        Context context = (Context) params.get("gamesdk_activity");
        clearTokenOnInit = true;
        // If the SDK is ready the token is cleared now; otherwise initialization starts, and
        // onInitialized clears it because the flag is now true.
        if (FacebookSdk.isInitialized()) {
            AccessToken.setCurrentAccessToken(null);
        } else {
            FacebookSdk.sdkInitialize(context, this);
        }

    }

    /**
     * Reports elapsed time, for example start 1000 ms and cancel 4500 ms gives 3500, then returns
     * RESULT_CANCEL.
     */
    @Override
    public void onCancel() {
        if (requestStartTime > 0) {
            long requestEndTime = System.currentTimeMillis();
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_facebook",
                    action, "cancel", requestEndTime - requestStartTime);
            requestStartTime = 0;
        }
        Map<String, Object> result = new HashMap<>(1);
        result.put("result_code_key", ResultCode.RESULT_CANCEL);
        callback.onResult(result);
    }

    /**
     * Adds the exception message alongside RESULT_UNKNOWN_ERROR.
     */
    @Override
    public void onError(FacebookException error) {
        if (requestStartTime > 0) {
            long requestEndTime = System.currentTimeMillis();
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_facebook",
                    action, "fail", requestEndTime - requestStartTime);
            requestStartTime = 0;
        }
        Map<String, Object> result = new HashMap<>(2);
        result.put("result_code_key", ResultCode.RESULT_UNKNOWN_ERROR);
        result.put("facebook_exception_message_key", error.getMessage());
        callback.onResult(result);
    }

    /**
     * Returns RESULT_SUCCESS with the user id and token string taken from the login's access
     * token.
     */
    @Override
    public void onSuccess(LoginResult loginResult) {
        if (requestStartTime > 0) {
            long requestEndTime = System.currentTimeMillis();
            DataReportUtils.submitInterfaceEvent("3rdSDKAPI_facebook",
                    action, "success", requestEndTime - requestStartTime);
            requestStartTime = 0;
        }

        Map<String, Object> result = new HashMap<>(3);
        result.put("result_code_key", ResultCode.RESULT_SUCCESS);
        result.put("facebook_userid_key", loginResult.getAccessToken().getUserId());
        result.put("facebook_token_key", loginResult.getAccessToken().getToken());
        callback.onResult(result);
    }

    /**
     * Needs integer values under "request_code" and "result_code"; before any login
     * callbackManager is null and nothing is forwarded.
     */
    @Override
    public void facebookOnActivityResult(Map<String, Object> params) {
        int requestCode = (int) params.get("request_code");
        int resultCode = (int) params.get("result_code");
        Intent data = (Intent) params.get("facebook_data");
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the SDK when initialization started by login or logout completes.
     */
    @Override
    public void onInitialized() {
        Logger.d(TAG, "FacebookSdk onInitialized");
        if (clearTokenOnInit) {
            AccessToken.setCurrentAccessToken(null);
        }

    }
}
