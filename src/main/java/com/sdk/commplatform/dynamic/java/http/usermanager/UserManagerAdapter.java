/*
 * Builds URL-encoded query strings for user-management calls, sends them to the HTTPS portal
 * address through the inherited sendRequest, and turns the XML replies into calls on typed
 * callbacks. Each public request method pairs with a private handler. The action path a request
 * passes to sendRequest is the cmdName that parseInterfaceRespXml later matches to pick that
 * handler. Each handler gives parseRespXml an anonymous IParseRespXmlCallBack, which receives
 * tags, success and errors. The query handler first collects tag text into a UserProfile. The
 * callback given to a request method must be the interface its handler casts to, or the cast in
 * the dispatch fails.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.SetPasswordCallback;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserManagerAdapter extends AbstractHttpAdapter implements IUserManagerAdapter
{
    /**
     * Each action path serves twice: as the action argument to sendRequest, and as the cmdName
     * that parseInterfaceRespXml compares against to choose a response handler.
     */
    public static final String QUERY_USER_ACTION = "/tpf/i/queryUser.action";
    public static final String SETIMPSWORD_ACTION = "/tpf/i/setPwd.action";
    public static final String MODIFY_USER_ACTION = "/tpf/i/modifyUser.action";
    public static final String MODIFY_IMPSWORD_ACTION = "/tpf/i/modifyPassword.action";
    public static final String QUERY_CONSUMPTION_ACTION = "/tpf/i/queryConsumption.action";
    
    private static final String TAG = "UserManagerAdapter";
    
    public UserManagerAdapter()
    {
    }
    
    /**
     * Sends msisdn, token and password as a query string, for example
     * "msisdn=A&token=B&password=C". The values are URL-encoded, so the server reads them back
     * exactly as given.
     */
    public void queryUser(String msisdn, String token, String password,
            IRequestCallBack callback)
    {
        StringBuffer param = new StringBuffer();
        param.append("msisdn=").append(urlEncode(msisdn));
        param.append("&token=").append(urlEncode(token));
        param.append("&password=").append(urlEncode(password));
        SafeLog.printSafeLog(TAG, "queryUser param = " + param.toString(),
                FilterMode.URL_QUERY_STR);
        
        // The callback must be a QueryUserCallback, because parseInterfaceRespXml casts it to that
        // type when the reply for QUERY_USER_ACTION arrives.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                QUERY_USER_ACTION, param.toString(), null,
                null, callback);
    }
    
    /**
     * Routes a reply by its action path. A cmdName that matches none of the three handled actions
     * is only logged, so no callback is ever invoked for it.
     */
    @Override
    protected void parseInterfaceRespXml(Object ctx, String cmdName,
            Map headers, byte[] xmlBytes, IRequestCallBack callback)
    {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + cmdName);
        // new String(xmlBytes) decodes with the platform default charset; the result is used only
        // for this log line.
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
        if (cmdName.equals(QUERY_USER_ACTION))
        {
            handleQueryUserResponse(ctx, headers, xmlBytes,
                    (QueryUserCallback) callback);
        }
        else if (cmdName.equals(MODIFY_USER_ACTION))
        {
            handleModifyUserResponse(ctx, headers, xmlBytes,
                    (ModifyUserCallback) callback);
        }
        else if (cmdName.equals(SETIMPSWORD_ACTION))
        {
            handleSetPasswordResponse(ctx, headers, xmlBytes,
                    (SetPasswordCallback) callback);
        }
    }
    
    /**
     * Parses a query-user reply into a new UserProfile and reports either that profile or an error
     * code to userCallback.
     */
    private void handleQueryUserResponse(Object ctx, Map headers,
            byte[] xmlBytes, final QueryUserCallback userCallback)
    {
        parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack()
        {
            // Each call builds its own anonymous callback, so every reply fills a fresh profile.
            // Fields whose element never appears stay null, or 0 for the int fields.
            private UserProfile profile = new UserProfile();
            
            @Override
            public void onStartTag(KXmlParser parser, String startTagName) throws IOException, XmlPullParserException
            {
                // Matches on parser.getName() rather than startTagName. nextText() returns the
                // element's text and leaves the parser on its end tag. Elements with any other
                // name are skipped.
                if ("userID".equals(parser.getName()))
                {
                    profile.uid = parser.nextText();
                    Logger.d(TAG, "onStartTag profile.uid = " + profile.uid);
                }
                else if ("msisdn".equals(parser.getName()))
                {
                    profile.accountName = parser.nextText();
                    Logger.d(TAG, "onStartTag profile.accountName = " + profile.accountName);
                }
                else if ("nickName".equals(parser.getName()))
                {
                    profile.nickName = parser.nextText();
                    Logger.d(TAG, "onStartTag profile.nickName = " + profile.nickName);
                }
                else if ("portrait".equals(parser.getName()))
                {
                    profile.portrait = parser.nextText();
                    Logger.d(TAG, "onStartTag profile.portrait = " + profile.portrait);
                }
                else if ("isVIP".equals(parser.getName()))
                {
                    // Empty text leaves the value at 0; "1" gives 1. Text that is not a number
                    // makes Integer.parseInt throw NumberFormatException, which this callback does
                    // not catch. vipType below follows the same rule.
                    String temp = parser.nextText();
                    if (!StringUtil.isEmpty(temp))
                    {
                        profile.vipStatus = Integer.parseInt(temp);
                        Logger.d(TAG, "onStartTag profile.vipStatus = " + profile.vipStatus);
                    }
                }
                else if ("vipType".equals(parser.getName()))
                {
                    String temp = parser.nextText();
                    if (!StringUtil.isEmpty(temp))
                    {
                        profile.vipType = Integer.parseInt(temp);
                        Logger.d(TAG, "onStartTag profile.vipType = " + profile.vipType);
                    }
                }
                else if ("vipPkgName".equals(parser.getName()))
                {
                    profile.vipPkgName = parser.nextText();
                    Logger.d(TAG, "onStartTag profile.vipPkgName = " + profile.vipPkgName);
                }
                else if ("pkgId".equals(parser.getName()))
                {
                    profile.pkgId = parser.nextText();
                    Logger.d(TAG, "onStartTag profile.pkgId = " + profile.pkgId);
                }
            }
            
            @Override
            public void onInterfaceSuccess(Object userData)
            {
                // Passes on the same profile object that onStartTag filled.
                userCallback.queryUserSuccess(profile);
                Logger.d(TAG, "onStartTag onInterfaceSuccess");
            }
            
            @Override
            public void onInterfaceError(Object userData, KXmlParser parser,
                    int errorCode, String errorDesc)
            {
                // Server error codes pass through unchanged, while unparseable XML reports -1 from
                // onParseXmlError.
                userCallback.queryUserFailed(errorCode);
            }
            
            @Override
            public boolean onCommonInterfaceError(Object userData,
                    int errorCode, String errorDesc)
            {
                // Reports the failure and then returns true, which the modify and set-password
                // handlers also do.
                userCallback.queryUserFailed(errorCode);
                return true;
            }
            
            @Override
            public void onParseXmlError()
            {
                userCallback.queryUserFailed(-1);
            }
            
            @Override
            public void onGetResultCode(int resultCode)
            {
                
            }
            
            @Override
            public void onEndTag(KXmlParser parser, String endTagName)
            {
                
            }
        });
        
    }
    
    /**
     * user is the entry package's UserProfile, not this package's, and must be non-null because
     * its fields are read directly. Only the nickname and portrait come from it; the other profile
     * fields are sent empty.
     */
    public void modifyUser(String msisdn, String token, com.sdk.commplatform.entry.UserProfile user, IRequestCallBack callback)
    {
        StringBuffer param = new StringBuffer();
        param.append("msisdn=").append(urlEncode(msisdn));
        param.append("&token=").append(urlEncode(token));
        try
        {
            // The nickname, like the msisdn, token and portrait, is URL-encoded.
            param.append("&nickName=").append(
                    URLEncoder.encode(user.nickName, "utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            // "&nickName=" was appended before encode ran, so on this path the request still goes
            // out with an empty nickname, such as "msisdn=A&token=B&nickName=&userType=...".
            Logger.e(TAG, "modifyUser | URLEncoder.encode(), UnsupportedEncodingException = " + e.getMessage());
        }
        // With nickname N and portrait P, the finished string is
        // "msisdn=A&token=B&nickName=N&userType=&email=&fullName=&birthday=&gender=&payWithPassword=&portrait=P".
        param.append("&userType=").append("");
        param.append("&email=").append("");
        param.append("&fullName=").append("");
        param.append("&birthday=").append("");
        param.append("&gender=").append("");
        param.append("&payWithPassword=").append("");
        param.append("&portrait=").append(urlEncode(user.portrait));
        SafeLog.printSafeLog(TAG, "modifyUser param = " + param.toString(),
                FilterMode.URL_QUERY_STR);
        
        // The callback must be a ModifyUserCallback to match the cast in parseInterfaceRespXml.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                MODIFY_USER_ACTION, param.toString(), null,
                null, callback);
    }
    
    /**
     * Reads no tags, because only the outcome matters. Interface and common errors pass their code
     * on, and unparseable XML reports -1.
     */
    private void handleModifyUserResponse(Object ctx, Map headers,
            byte[] xmlBytes, final ModifyUserCallback userCallback)
    {
        parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack()
        {
            
            @Override
            public void onStartTag(KXmlParser parser, String startTagName)
            {
                
            }
            
            @Override
            public void onInterfaceSuccess(Object userData)
            {
                userCallback.modifyUserSuccess();
            }
            
            @Override
            public void onInterfaceError(Object userData, KXmlParser parser,
                    int errorCode, String errorDesc)
            {
                userCallback.modifyUserFailed(errorCode);
            }
            
            @Override
            public boolean onCommonInterfaceError(Object userData,
                    int errorCode, String errorDesc)
            {
                userCallback.modifyUserFailed(errorCode);
                return true;
            }
            
            @Override
            public void onParseXmlError()
            {
                userCallback.modifyUserFailed(-1);
            }
            
            @Override
            public void onGetResultCode(int resultCode)
            {
                
            }
            
            @Override
            public void onEndTag(KXmlParser parser, String endTagName)
            {
                
            }
        });
    }
    
    /**
     * Builds "token=T&newPwd=N&oldPwd=O" with each value URL-encoded. Unlike the other requests,
     * it sends no msisdn and logs no parameters.
     */
    public void modifyPassword(String token, String newPassword, String oldPassword,
            IRequestCallBack callback)
    {
        StringBuffer param = new StringBuffer();
        param.append("token=").append(urlEncode(token));
        param.append("&newPwd=").append(urlEncode(newPassword));
        param.append("&oldPwd=").append(urlEncode(oldPassword));
        
        // The request goes to SETIMPSWORD_ACTION, so the reply is routed to
        // handleSetPasswordResponse and the callback must be a SetPasswordCallback.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                SETIMPSWORD_ACTION, param.toString(),
                null, null, callback);
    }
    
    /**
     * Interface errors, common errors and parse failures all end in setPasswordFailed() with no
     * code, so a caller cannot tell them apart.
     */
    private void handleSetPasswordResponse(Object ctx, Map headers,
            byte[] xmlBytes, final SetPasswordCallback userCallback)
    {
        parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack()
        {
            
            @Override
            public void onStartTag(KXmlParser parser, String startTagName)
            {
                
            }
            
            @Override
            public void onInterfaceSuccess(Object userData)
            {
                userCallback.setPasswordSuccess();
            }
            
            @Override
            public void onInterfaceError(Object userData, KXmlParser parser,
                    int errorCode, String errorDesc)
            {
                userCallback.setPasswordFailed();
            }
            
            @Override
            public boolean onCommonInterfaceError(Object userData,
                    int errorCode, String errorDesc)
            {
                userCallback.setPasswordFailed();
                return true;
            }
            
            @Override
            public void onParseXmlError()
            {
                userCallback.setPasswordFailed();
            }
            
            @Override
            public void onGetResultCode(int resultCode)
            {
                
            }
            
            @Override
            public void onEndTag(KXmlParser parser, String endTagName)
            {
                
            }
        });
    }
    
}
