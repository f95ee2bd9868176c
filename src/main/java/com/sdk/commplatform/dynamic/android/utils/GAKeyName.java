/*
 * Holds string constants and nothing else, grouped by blank lines: launch, pause, sync mode and
 * network type; login mode and payment results; exit dialog buttons and links; pause dialog
 * buttons and links; SDK init, page load time and API calls; SDK update results; shell results.
 */
package com.sdk.commplatform.dynamic.android.utils;

/**
 * Fields declared in an interface are implicitly public, static and final, so the modifiers
 * written on each line add nothing, and every implementer sees these names unqualified.
 */
public interface GAKeyName {

    public static final String LAUNCHAPP = "launchapp";
    public static final String PAUSE = "pause";
    public static final String ASYNC = "async";
    public static final String NETWORKINFO_CONNECTION_TYPE = "networkinfo_connectiontype";
    public static final String NATIVE = "native";

    public static final String SYNC = "sync";
    public static final String GUEST = "guest";
    public static final String ACCOUNT = "account";
    public static final String PAY_GAMEREQUEST_RESULT = "pay_gamerequest_result";
    public static final String PAY_GAMELOGIN_RESULT = "pay_gamelogin_result";
    public static final String PAY_SMSAPI_RESULT = "pay_smsapi_result";
    public static final String PAY_SMSVIEW_RESULT = "pay_smsview_result";

    public static final String DEFAULT = "default";

    public static final String EXIT = "exit";
    public static final String EXIT_BTN_CANCEL = "exit_btn_cancel";
    public static final String EXIT_BTN_EXIT = "exit_btn_exit";
    public static final String EXIT_LINK_GAMESTORE = "exit_link_gamestore";
    public static final String EXIT_LINK_BANNER = "exit_link_banner";
    public static final String EXIT_BTN_SYSTEMBACK = "exit_btn_systemback";

    public static final String PAUSE_LINK_BANNER = "pause_link_banner";
    public static final String PAUSE_BTN_SYSTEMBACK = "pause_btn_systemback";
    public static final String PAUSE_BTN_CONTINUE = "pause_btn_continue";

    public static final String SDK_INIT = "sdk_init";
    public static final String WEBPAGE_LOADINGTIME = "webpage_loadingtime";
    public static final String GAME_CALL_SDKAPI = "game_call_sdkapi";

    /**
     * These constant names start with SDK_ but their values start with sdkupdate_, and the last
     * value says installpkg, so match these keys by value, not by constant name.
     */
    public final static String SDK_DOWNLOAD_RESULT = "sdkupdate_download_result";
    public final static String SDK_LOAD_FROM_DOWNLOAD_RESULT = "sdkupdate_loadfromdownload_result";
    public final static String SDK_LOAD_FROM_INSTALL_RESULT = "sdkupdate_loadfrominstallpkg_result";

    public static final String SHELL_READPHONENUM_RESULT = "shell_readphonenum_result";
    public static final String SHELL_AUTHSUB_RESULT = "shell_authsub_result";
    public static final String SHELL_LOCALAUTH_RESULT = "shell_localauth_result";
}
