/*
 * Uploads a local file to the hosting server as a multipart POST and turns the XML reply into
 * calls on a FileUploadCallBack. fileUpload starts a thread that reads the hosting URL from
 * SDKSharePreference. When that URL is set, the thread records a start time and calls
 * doPostRequest, which builds the authentication headers, writes a taskId part and the file bytes,
 * and on HTTP 200 hands the reply to parseResponse. parseResponse wraps the caller's callback in
 * an IParseRespXmlCallBack, and parseRespXml drives that wrapper from pull-parser events. The
 * handlers that find lastRequestTime above zero report the elapsed time with a status code through
 * DataReportUtils and then clear it.
 */
package com.sdk.commplatform.dynamic.java.http.fileupload;

import android.content.Context;

import com.huawei.tools.Base64;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件上传适配类
 */
public class FileUploadAdapter implements IFileUploadAdapter {
    /**
     * Start time of the current request in epoch milliseconds, set by fileUpload; zero means
     * nothing is waiting to be reported. A handler reports only while it is above zero and then
     * resets it, so those handlers send at most one report per recorded start.
     */
    long lastRequestTime;
    /**
     * 日志头部名称
     */
    private static final String TAG = "FileUploadAdapter";
    /**
     * 文件上传接口uri地址
     */
    public static final String FILE_UPLOAD_DO = "/portalservice/v1/interfaces/fileUpload.do";

    /**
     * 生成随机字符串
     *
     * @param length 生成随机字符串的长度
     */
    private String generateRandomString(int length) {
        // Letters and digits only: the string goes into the X-WSSE header and the multipart
        // boundary, where raw bytes such as CR or LF are not allowed.
        String letters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Each of the length characters is drawn on its own, uniformly, from the 62 symbols in
        // letters; for length 32 there are 62^32 possible results, and length 0 gives an empty
        // string.
        char chars[] = new char[length];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            chars[i] = letters.charAt(random.nextInt(letters.length()));
        }
        return new String(chars);
    }

    /**
     * 生成密码摘要
     * 计算方法为：Base64 ( SHA-1( nonce + created + password ) )
     */
    private String createPasswordDigest(String nonce, String created, String spPassword) {
        // Stays null if SHA-1 is unavailable; StringBuffer.append then writes the text null into
        // the PasswordDigest field of the header.
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The digest depends on this exact order and on the same password, so it can only be
            // recomputed from the same nonce and created strings.
            String pwdStr = nonce + created + spPassword;
            // getBytes() uses the platform default charset, so any non-ASCII characters in the
            // password are encoded according to that charset.
            byte[] pwd = pwdStr.getBytes();
            result = Base64.encode(md.digest(pwd));
        } catch (NoSuchAlgorithmException e) {
            Logger.d(TAG, "creatPasswordDigest e = " + e.getMessage());
        }
        return result;
    }

    /**
     * 文件上传请求实现
     *  @param context        上下文对象
     *
     * @param requestUrl     上传URL
     * @param filePath       文件路径
     * @param callBack       文件上传回调
     */
    final void doPostRequest(final Context context, final String requestUrl, final String filePath,
                             final FileUploadCallBack callBack) {
        Logger.d(TAG,"doPostRequest | requestUrl = " + requestUrl);
        HttpURLConnection connection = null;
        OutputStream out = null;
        // Creating a File only names the path; nothing is read until getFileMD5 and file2ByteArray
        // below, so a missing file is not detected at this point.
        File file = new File(filePath);

        try {
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            // 请求头Accept设置
            connection.setRequestProperty("accept", "*/*");
            // 请求头connection设置
            connection.setRequestProperty("connection", "Keep-Alive");
            // 设置请求头 X-HW-USER-ID
            String phoneNumber =  SDKSharePreference.getPhoneNumber(context);
            connection.setRequestProperty("x-hw-user-id", phoneNumber);
            // 设置请求头 X-HW-USER-TYPE
            connection.setRequestProperty("x-hw-user-type", "0");
            // 设置请求头 X-HW-PORTAL-TYPE
            connection.setRequestProperty("x-hw-portal-type", "1");
            // 设置认证信息
            connection.setRequestProperty("Authorization", "WSSE realm=\"SDP\", profile=\"UsernameToken\"");
            StringBuffer sb = new StringBuffer();
            // The nonce and timestamp are generated once and used both inside the digest and as
            // plain header fields, which lets the digest be recomputed from the header plus the
            // password.
            String nonce = generateRandomString(32);
            String created = TimeTools.getUTCTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // Produces UsernameToken Username="<spID>", PasswordDigest="<digest>", Nonce="<32
            // chars>", Created="<UTC time>".
            sb.append("UsernameToken Username=\"")
                    .append(SDKSharePreference.getSpID(context))
                    .append("\", PasswordDigest=\"")
                    .append(createPasswordDigest(nonce, created, SDKSharePreference.getSpPassword(context)))
                    .append("\", Nonce=\"")
                    .append(nonce)
                    .append("\", Created=\"")
                    .append(created)
                    .append("\"");
            // 设置请求头 X-WSSE
            connection.setRequestProperty("X-WSSE", sb.toString());
            // A fresh buffer; toString has already copied the X-WSSE value out of the old one.
            sb = new StringBuffer();
            sb.append("request clientID=\"").append(SDKSharePreference.getClientID(context))
                    .append("\", oauth_token=\"")
                    .append(SDKSharePreference.getOAuthToken(context))
                    .append("\"");
            // 设置请求头X-RequestHeader
            connection.setRequestProperty("X-RequestHeader", sb.toString());
            // Ten dashes plus 16 random letters and digits. The same string must appear in
            // Content-Type and in every part delimiter.
            String boundary = "----------" + generateRandomString(16);
            // The boundary is 26 characters long (10 dashes plus 16 random ones). It is quoted
            // here but written without quotes in the body, where each delimiter line is "--" plus
            // the boundary, 28 characters.
            String contentType = "multipart/form-data; boundary=\"" + boundary + "\"";
            connection.setRequestProperty("Content-Type", contentType);
            // Headers and method must be set before getOutputStream, which opens the connection;
            // after that they can no longer change.
            connection.setRequestMethod("POST");
            // 是否使用缓存
            connection.setUseCaches(false);
            // Only connecting is bounded, at 15 000 ms. No read timeout is set here, so the wait
            // for the reply uses the connection's default.
            connection.setConnectTimeout(15000);
            // 发送POST请求必须设置如下两行
            connection.setDoOutput(true);
            connection.setDoInput(true);
            out = connection.getOutputStream();
            // 拼装段头信息
            out.write((("--" + boundary) + "\r\n").getBytes());
            out.write("Content-Type: multipart/form-data\r\n\r\n".getBytes());
            // getFileMD5 reads the file contents, so the file is read once here and again by
            // file2ByteArray below.
            out.write(("taskId" + ":" + FileUtils.getFileMD5(file) + "\r\n").getBytes());
            out.write((("--" + boundary) + "\r\n").getBytes());
            // The second part carries the file, named after the last segment of filePath.
            out.write((("Content-Type: application/octet-stream; name=" + file.getName()) + "\r\n").getBytes());
            out.write((("Content-Disposition: form-data; name=\"fileStream\"; filename=\"" + file.getName() + "\"") + "\r\n\r\n").getBytes());
            // 请求body字节流数据拼装
            byte[] buff = FileUtils.file2ByteArray(file);
            // When file2ByteArray returns null, the file part goes out with an empty body and the
            // request still completes.
            if (buff != null) {
                out.write(buff);
            }
            // The closing delimiter has two trailing dashes ("--boundary--") to end the multipart
            // body. Its leading CRLF belongs to the delimiter, not to the file.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes());
            out.flush();
            out.close();
            // getResponseCode finishes sending the request and blocks until the status line
            // arrives.
            int responseCode = connection.getResponseCode();
            Logger.d(TAG,"doPostRequest | responseCode=" + responseCode);
            // Only 200 leads to parsing. Any other code, including other 2xx codes, reaches
            // onHttpError with that code, after a report tagged with the HTTP status.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                parseResponse(connection.getInputStream(), callBack);
            } else {
                if(lastRequestTime>0){
                    long endTime = System.currentTimeMillis();
                    DataReportUtils.submitInterfaceEvent("backendAPI", FILE_UPLOAD_DO, String.valueOf(responseCode), (endTime - lastRequestTime));
                    lastRequestTime=0;
                }
                callBack.onHttpError(null, responseCode);
            }
        } catch (IOException ex) {
            // An IOException while connecting, writing or reading the status ends in
            // onConnectError with -1. This path sends no data report, so lastRequestTime keeps its
            // value.
            Logger.e(TAG,"fileUpload | Exception = " + ex.getMessage());
            callBack.onConnectError(null, -1);
        } finally {
            // Closes out when an exception skipped the close above.
            FileUtils.closeStream(out);
            if (connection != null) {
                // Runs after parseResponse has consumed the reply, because parsing happens inside
                // the try.
                connection.disconnect();
            }
        }
    }

    /**
     * 解析返回的响应XML
     *
     * @param is         输入流
     * @param callBack   回调函数
     */
    private void parseRespXml(InputStream is, IParseRespXmlCallBack callBack) {
        Logger.d(TAG,"parseRespXml begin");
        // Stays true unless the loop reaches END_DOCUMENT after a resultCode of 0 was seen.
        boolean errorResult = true;
        // 是否已处理过开始标签
        boolean hasStartTag = false;
        long time = System.currentTimeMillis();
        // 创建 KXml解析器
        KXmlParser xmlParser = new KXmlParser();
        try {
            xmlParser.setInput(is, "UTF-8");
            xmlParser.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
            int eventType = xmlParser.getEventType();
            // 仅在解析完整结束后才采用该结果
            boolean resultFailed = true;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        hasStartTag = true;
                        if ("resultCode".equals(xmlParser.getName())) {
                            // nextText reads the element's text and leaves the parser on its
                            // END_TAG, which the next() below steps past, so onEndTag is not
                            // called for resultCode.
                            int operResultCode = Integer.parseInt(xmlParser.nextText());
                            if (0 == operResultCode) {
                                resultFailed = false;
                            }
                            // Every resultCode element is reported, zero or not; if several
                            // appear, any single zero marks the parse as successful.
                            callBack.onGetResultCode(operResultCode);
                            Logger.d(TAG,"operResultCode:" + operResultCode);
                        } else {
                            callBack.onStartTag(xmlParser, xmlParser.getName());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        callBack.onEndTag(xmlParser, xmlParser.getName());
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
            Logger.d(TAG,"pull parse cost:" + (System.currentTimeMillis() - time));
            errorResult = resultFailed;
        } catch (IOException e) {
            Logger.e(TAG, "pullParse" + e.getMessage());
            // Returns early, so onParseXmlError fires once and the checks below are skipped; the
            // finally block still closes the stream.
            callBack.onParseXmlError();
            return;
        } catch (XmlPullParserException e) {
            Logger.e(TAG, "pullParse" + e.getMessage());
            callBack.onParseXmlError();
            return;
        } finally {
            FileUtils.closeStream(is);
        }
        // Example: a body that ends without any element gives errorResult true and hasStartTag
        // false, which leads to onParseXmlError and then fileUploadFailed(-1). A reply that has
        // tags but a resultCode of 5 only triggers fileUploadFailed(5) through onGetResultCode.
        if (errorResult && !hasStartTag) {
            callBack.onParseXmlError();
        }
        // Success is reported only after a completed parse with resultCode 0. A non-zero code
        // reaches the callback only through onGetResultCode, which reports it.
        if (!errorResult) {
            // Example: <r><resultCode>0</resultCode><tempFilePath>p</tempFilePath></r> ends here,
            // and the wrapper calls fileUploadSuccess("p").
            callBack.onInterfaceSuccess(null);
        }
        Logger.d(TAG,"parseRespXml end");
    }

    /**
     * 解析返回的响应信息
     */
    private void parseResponse(InputStream in, FileUploadCallBack fileUploadCallBack) {
        parseRespXml(in, new IParseRespXmlCallBack() {
            // Holds the text of a tempFilePath element from onStartTag until onInterfaceSuccess.
            // It stays empty when the reply has no such element, and success then reports an empty
            // string.
            private String tempFilePath = "";

            @Override
            public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
                if ("tempFilePath".equals(xmlParser.getName())) {
                    // Consumes the element's text and moves the parser to its END_TAG.
                    tempFilePath = xmlParser.nextText();
                }
            }

            @Override
            public void onEndTag(KXmlParser xmlParser, String tagName) {
            }

            @Override
            public void onGetResultCode(int resultCode) {
                // A refused upload is reported here, as onInterfaceSuccess reports resultCode 0.
                if (resultCode != 0) {
                    fileUploadCallBack.fileUploadFailed(resultCode);
                }
            }

            @Override
            public boolean onCommonInterfaceError(Object userData, int errCode, String errDescription) {
                Logger.d(TAG,"parserFileUploadResult | onCommonInterfaceError");
                if(lastRequestTime>0){
                    long endTime = System.currentTimeMillis();
                    // The report carries errCode as its status before the error is passed on
                    // unchanged.
                    DataReportUtils.submitInterfaceEvent("backendAPI", FILE_UPLOAD_DO, String.valueOf(errCode), (endTime - lastRequestTime));
                    lastRequestTime=0;
                }
                fileUploadCallBack.onCommonInterfaceError(userData, errCode, errDescription);
                return true;
            }

            @Override
            public void onInterfaceSuccess(Object userData) {
                Logger.d(TAG,"parserFileUploadResult | onInterfaceSuccess");
                if(lastRequestTime>0){
                    long endTime = System.currentTimeMillis();
                    DataReportUtils.submitInterfaceEvent("backendAPI", FILE_UPLOAD_DO, String.valueOf(0), (endTime - lastRequestTime));
                    lastRequestTime=0;
                }
                // Passes the path collected by onStartTag.
                fileUploadCallBack.fileUploadSuccess(tempFilePath);
            }

            @Override
            public void onInterfaceError(Object userData, KXmlParser xmlParser, int returnCode, String description) {
                Logger.d(TAG,"parserFileUploadResult | onInterfaceError");
                if(lastRequestTime>0){
                    long endTime = System.currentTimeMillis();
                    DataReportUtils.submitInterfaceEvent("backendAPI", FILE_UPLOAD_DO, String.valueOf(returnCode), (endTime - lastRequestTime));
                    lastRequestTime=0;
                }
                // The server's return code is passed to the caller as a connection error.
                fileUploadCallBack.onConnectError(userData, returnCode);
            }

            @Override
            public void onParseXmlError() {
                Logger.d(TAG,"parserFileUploadResult | onParseXmlError");
                if(lastRequestTime>0){
                    long endTime = System.currentTimeMillis();
                    DataReportUtils.submitInterfaceEvent("backendAPI", FILE_UPLOAD_DO, String.valueOf(-1), (endTime - lastRequestTime));
                    lastRequestTime=0;
                }
                // -1 marks an unreadable reply; doPostRequest uses the same value for connection
                // failures.
                fileUploadCallBack.fileUploadFailed(-1);
            }
        });
    }

    @Override
    public void fileUpload(final Context context, final String filePath, final FileUploadCallBack callBack) {
        Logger.d(TAG,"fileUpload");
        // Each call starts its own thread, so all callbacks arrive on that thread and not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 判断托管地址是否为空
                if (!StringUtil.isEmpty(SDKSharePreference.getHostingUrl(context))) {
                    // Recorded just before the request, so the elapsed time in each report covers
                    // headers, upload and reply.
                    lastRequestTime = System.currentTimeMillis();
                    // The request address is the hosting URL with FILE_UPLOAD_DO appended.
                    doPostRequest(context, SDKSharePreference.getHostingUrl(context) + FILE_UPLOAD_DO, filePath, callBack);
                } else {
                    // An empty hosting URL fails with 404 without sending any request. A report
                    // goes out only if an earlier start time was left unreported.
                    if(lastRequestTime>0){
                        long endTime = System.currentTimeMillis();
                        DataReportUtils.submitInterfaceEvent("backendAPI", FILE_UPLOAD_DO, String.valueOf(404), (endTime - lastRequestTime));
                        lastRequestTime=0;
                    }
                    // 404 here is set locally and does not come from any server.
                    callBack.fileUploadFailed(404);
                }
            }
        }).start();
    }
}
