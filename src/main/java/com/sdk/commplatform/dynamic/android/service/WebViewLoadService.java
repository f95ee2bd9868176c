/*
 * Shows a web page in a floating, centred system window and stops the service once the page is
 * loaded. onStartCommand inflates the layout from the dynamic context and posts the setup to the
 * main thread. That setup runs configureSettings, setWebClients and loadPage, then adds the window
 * through refreshWindow. The page clients call stopSelf when loading finishes, fails or reaches
 * 100 percent progress. onDestroy then removes the window. viewAdded is shared by refreshWindow,
 * refreshView and removeView so the view is added and removed only once.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.FastWebView;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.Map;

public class WebViewLoadService extends BaseService
{
    private static final String TAG = "WebViewLoadService";
    
    /**
     * Static and replaced on every start that loads the page, so it always refers to the most
     * recently inflated view.
     */
    static FastWebView webView;

    /**
     * WindowManager对象
     */
    private WindowManager windowManager;

    /**
     * 窗口LayoutParams
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * 该窗口是否被加入窗口管理器
     */
    private boolean viewAdded = false;

    /**
     * Top of the visible display frame, measured on the first refreshView call; 0 means not yet
     * measured.
     */
    private int statusBarHeight;

    boolean running = false;
    
    private View rootView;

    /**
     * Tunes the page for a fitted, wide-viewport layout with JavaScript on and no saved passwords.
     * The default zoom is chosen from screen density. A null view is ignored.
     */
    void configureSettings(FastWebView webView)
    {
        if (webView != null)
        {
            WebSettings ws = webView.getSettings();
            ws.setSavePassword(false);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            int screenDensity = that.getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Low density maps to CLOSE and high to FAR; any other density, such as extra-high,
            // keeps the MEDIUM start value.
            switch (screenDensity)
            {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    Logger.d(TAG, "screenDensity, default case");
            }
            ws.setDefaultZoom(zoomDensity);
            ws.setJavaScriptEnabled(true);
            // Render priority is applied only up to API 17, mixed-content blocking only from API
            // 21, where http resources inside an https page are refused.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            
            ws.setNeedInitialFocus(false);//取消web view的默认焦点
            ws.setDefaultTextEncodingName("utf-8");
        }
    }

    /**
     * Adds the root view on the first call and only updates its layout after that; layoutParams
     * must already be set.
     */
    void refreshWindow()
    {
        Logger.d(TAG, "refresh");
        if (viewAdded)
        {
            windowManager.updateViewLayout(rootView, layoutParams);
        }
        else
        {
            windowManager.addView(rootView, layoutParams);
            viewAdded = true;
        }
    }

    /**
     * Installs the clients that end the service. A finished page, a load error and full progress
     * each call stopSelf, and a certificate error cancels the load.
     */
    void setWebClients(FastWebView webView)
    {
        if (webView != null)
        {
            webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    SafeLog.printSafeLog(TAG, "onPageFinished url = " + url, FilterMode.STRING);
                    Logger.i(TAG, "Finished end time = " + System.currentTimeMillis());
                    that.stopSelf();//加载完了才销毁服务
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap bitmap)
                {
                    SafeLog.printSafeLog(TAG, "onPageStarted url = " + url, FilterMode.STRING);
                    Logger.i(TAG, "Started start time = " + System.currentTimeMillis());
                    super.onPageStarted(view, url, bitmap);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
                {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Logger.d(TAG, "mWebviewclient onReceivedError");
                    that.stopSelf();//如果加载异常的话，也根据情况决定销毁服务，防止欢迎页加载不完全的情况
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    Logger.d(TAG, "mWebviewclient onReceivedSslError");
                    handler.cancel();// 拒绝无效证书
                }
            });

            // Uses the static field, which onStartCommand passes in as the parameter, so both
            // clients land on the same view.
            WebViewLoadService.webView.setWebChromeClient(new WebChromeClient()
            {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    super.onProgressChanged(view, newProgress);
                    if (100 == newProgress)
                    {
                        Logger.i(TAG, "onProgressChanged newProgress = " + newProgress);
                        // Clearing first-use here records that the page has been loaded once.
                        SDKSharePreference.setIsFirstUse(that, false);
                        that.stopSelf();//加载完成后销毁服务
                    }
                }
            });
        }
    }

    /**
     * Picks the page from stored settings. Pay mode 1 with a non-empty provider ID gives
     * loadPage.html; anything else gives the resource action with the orientation as a query
     * value.
     */
    private String buildUrl()
    {
        String loadPageurl;  
        Logger.d(TAG, "getUrl begin");
        String providerId = SDKSharePreference.getProvideId(dynamicContext);
        if (1==SDKSharePreference.getPayMode(dynamicContext) && !StringUtil.isEmpty(providerId))
        {
            //支付模式为1且有providerId时加载loadPage页
            loadPageurl = ServerUrl.getPortalONEHttpAddr() + "/tpf/loadPage.html";
            SafeLog.printSafeLog(TAG, "payMode = 1 providerId = " + providerId + " loadPageurl = " + loadPageurl,
                FilterMode.STRING);
        }
        else
        {
            //否则按屏幕方向加载资源页
            StringBuffer sBuf = new StringBuffer();
            sBuf.append(ServerUrl.getPortalONEHttpAddr());
            sBuf.append("/tpf/i/loadresource.action?");
            int orientation = that.getResources().getConfiguration().orientation;
            Logger.d(TAG, "orientation = " + orientation);
            // Undefined appends orientation=0 and portrait appends orientation=1. Landscape
            // appends nothing, so the URL ends in "?".
            if (orientation == Configuration.ORIENTATION_UNDEFINED)
            {
                sBuf.append("orientation=0");
            }
            else if (orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                sBuf.append("orientation=1");
            }
            loadPageurl = sBuf.toString();
        }
        return loadPageurl;
    }

    /**
     * Loads the built URL with the headers for its path; a null view loads nothing.
     */
    void loadPage(FastWebView webView)
    {
        if (webView != null)
        {
            String loadPageurl = this.buildUrl();
            SafeLog.printSafeLog(TAG, "loadUrl url = " + loadPageurl, FilterMode.STRING);
            webView.loadUrl(loadPageurl, this.getHttpHead(loadPageurl));
        }
    }

    /**
     * 添加自定义请求头
     * @param url 请求的url
     * @return 自定义请求头
     */
    protected Map<String, String> getHttpHead(String url)
    {
        // Keeps the URL from its first "/tpf/" on, so ".../tpf/loadPage.html" yields
        // "/tpf/loadPage.html". Both forms from buildUrl contain it; a URL without it makes
        // indexOf return -1 and substring throw.
        String path = url.substring(url.indexOf("/tpf/"));
        SafeLog.printSafeLog(TAG, "getHttpHead tempurl = " + path, FilterMode.STRING);
        return HttpHeadConfig.getHttpHead(path);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDestroy()
    {
        Logger.i(TAG, "onDestroy");
        // Removes the window before clearing running, so a later start inflates and adds a fresh
        // view.
        removeView();
        running = false;
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	Logger.d(TAG, "isRun = "+running);
        // running blocks a second load, and a second view in place of the shown one. It becomes
        // true as the setup is posted, and onDestroy resets it.
        if (running == false) {
            running = true;
            rootView = LayoutInflater.from(dynamicContext).inflate(R.layout.webviewloadservice, null);
            windowManager = (WindowManager)that.getSystemService(Context.WINDOW_SERVICE);
            webView = rootView.findViewById(R.id.mwebview);
        	// onStartCommand runs on the main thread, so these policies affect that thread and the
        	// whole process: all thread checks allowed, VM violations sent to the drop box.
        	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .penaltyDropBox()//创建log临时存储区域
                    .build());
            // The WebView and its window are driven from the main thread, the one they were made
            // on; a thread of their own, whose Looper never loops, would leave them dead.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "onStartCommand");
                    try{            
                    	configureSettings(webView);
                        setWebClients(webView);
                        loadPage(webView);
                        // WRAP_CONTENT sizes the window to the view. TYPE_SYSTEM_ERROR places it
                        // above application windows. FLAG_NOT_FOCUSABLE passes key input to
                        // windows behind it, and TRANSLUCENT allows transparent pixels.
                        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        layoutParams.gravity = Gravity.CENTER;
                        refreshWindow();
                    }catch(Exception e){
                        // Any setup failure clears the first-use flag and stops the service.
                        Logger.e(TAG, "loadWebView exception = " + e.getMessage());
                        SDKSharePreference.setIsFirstUse(that, false);
                        that.stopSelf();
                    }
                }
            });
		}
        return Service.START_NOT_STICKY;
    }

    /**
     * Moves the window to a raw screen point. It must run after the posted setup, which creates
     * layoutParams and adds the view.
     */
    public void refreshView(int rawX, int rawY)
    {
        if (statusBarHeight == 0)
        {
            // This local shadows the rootView field; getRootView walks up to the window's top
            // view, whose visible frame top is the status bar height.
            View rootView = this.rootView.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        layoutParams.x = rawX;
        // With CENTER gravity x and y are offsets from the centre; for rawY 300 and a bar of 48, y
        // becomes 252.
        layoutParams.y = rawY - statusBarHeight;
        refreshWindow();
    }

    public void removeView()
    {
        if (viewAdded)
        {
            windowManager.removeView(rootView);
            viewAdded = false;
        }
    }
    @Override
    public void setDynamicContext(Context dynamicContext) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }
    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        this.mProxyService = proxyService;
        that = proxyService;
        this.mDexPath = dexPath;
    }
}
