/*
 * Drives the phone login flow for the view. It asks the model for a dynamic password, then posts a
 * login request over HTTP and maps each server return code to a success callback or a localized
 * failure message. Before posting, thirdLogin derives a key from the dynamic password and stores
 * it under "clientkeyDecrypt". The response callback reads that key back to AES-decrypt any
 * response that does not start with "<root>". getResultFromMap copies the decrypted fields into a
 * ThirdLoginRsp and also writes the token, user id and isboUrl to shared preferences. Both
 * requests check connectivity first and report a network error without contacting the server.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.contract.CaiYunLoginContract;
import com.chinamobile.caiyun.model.CaiYunLoginModel;
import com.chinamobile.caiyun.net.bean.ClientVersion;
import com.chinamobile.caiyun.net.rsp.GetDyncPasswdRsp;
import com.chinamobile.caiyun.net.rsp.ThirdLoginRsp;
import com.chinamobile.caiyun.nethttp.HttpCallbackStringListener;
import com.chinamobile.caiyun.nethttp.HttpUtils;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.DecodeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.chinamobile.caiyun.utils.XmlCommonParser;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现presenter层
 */

public class CaiYunLoginPresenter implements CaiYunLoginContract.presenter {
    /**
     * Set by casting the BaseView passed to the constructor, so that view must implement the
     * contract's view interface or construction throws ClassCastException.
     */
    private CaiYunLoginContract.view loginView;
    private CaiYunLoginModel loginModel;
    /**
     * Used for the connectivity checks, for every failure string shown to the user, and as the
     * context for the HTTP post.
     */
    private Context context;

    public CaiYunLoginPresenter(Context v, BaseView baseView) {
        context = v;
        loginView = (CaiYunLoginContract.view) baseView;
        loginModel = new CaiYunLoginModel();
    }

    /**
     * 获取动态密码
     * @param phone
     */
    @Override
    public void getDyncPasswd(String phone) {

        // 是否能连接服务器
        if (!CommonUtil.isNetWorkConnected(context)) {
            // When offline, no request is sent and the same network message is shown as for a
            // transport error in _onError.
            loginView.getDyncPasswdFail(context.getString(R.string.net_error_caiyun));
            return;
        }

        // 网络可用的情况，根据服务器返回判断动态密码发送情况
        loginModel.getDyncPasswd(phone, new RxSubscribe<GetDyncPasswdRsp>() {
            @Override
            protected void _onNext(GetDyncPasswdRsp getDyncPasswdRsp) {
                // A null response is handled the same as an unknown return code and shows
                // get_code_error.
                if (getDyncPasswdRsp != null) {
                    TvLogger.d("GetDyncPasswdRsp" + getDyncPasswdRsp.toXML());
                    // Return codes are compared as exact strings against returnMsg, so any code
                    // not listed here falls through to the generic get_code_error message.
                    if ("0".equals(getDyncPasswdRsp.returnMsg)) {
                        loginView.getDyncPasswdSuccess();
                    } else if ("200050437".equals(getDyncPasswdRsp.returnMsg)) {//设备输入过于频繁
                        loginView.getDyncPasswdFail(context.getResources().getString(R.string.sync_pwd_input_tomore));
                    } else if ("200059508".equals(getDyncPasswdRsp.returnMsg)) {
                        //您今日识别验证码错误次数过多，请稍后再试
                        loginView.getDyncPasswdFail(context.getResources().getString(R.string.str_login_code_daily_max));
                    } else if ("200059513".equals(getDyncPasswdRsp.returnMsg)) {
                        // 您发送过于频繁，账号已被冻结
                        loginView.getDyncPasswdFail(context.getResources().getString(R.string.str_login_often_locked));
                    } else if ("200059514".equals(getDyncPasswdRsp.returnMsg)) {
                        // Some codes share a message: 200059508 and 200059514 both show the
                        // daily-limit text, and 200059513 and 200059515 both show the
                        // frozen-account text.
                        loginView.getDyncPasswdFail(context.getResources().getString(R.string.str_login_code_daily_max));
                    } else if ("200059515".equals(getDyncPasswdRsp.returnMsg)) {
                        loginView.getDyncPasswdFail(context.getResources().getString(R.string.str_login_often_locked));
                    } else {
                        // 获取动态密码错误
                        loginView.getDyncPasswdFail(context.getResources().getString(R.string.get_code_error));
                    }
                } else {
                    loginView.getDyncPasswdFail(context.getResources().getString(R.string.get_code_error));
                }
            }

            @Override
            protected void _onError(String message) {
                // Errors from the subscription itself are reported as network failures, not as a
                // wrong-code failure.
                loginView.getDyncPasswdFail(context.getString(R.string.net_error_caiyun));
            }
        });
    }

    /**
     * 第三方登录接口
     * @param phone
     * @param dyncPasswd
     */
    @Override
    public void thirdLogin(final String phone, String dyncPasswd, String intetVersion, final boolean keepLogin) {
        //是否有网络
        if (!CommonUtil.isNetWorkConnected(context)) {
            // Network problems go to getThirdLoginFailNet and server rejections go to
            // getThirdLoginFail, so the view can tell the two apart.
            loginView.getThirdLoginFailNet(context.getString(R.string.net_error_caiyun));
            return;
        }
        // 存储ClientKey
        storeClientKey(dyncPasswd);
        // 存储是否记住登录
        SharedPrefManager.putBoolean(CaiyunConstant.KEEP_LOGIN, keepLogin);
        // 存记住我时的登录时间
        if (keepLogin) {
            // The timestamp is written only when keepLogin is true. When it is false the flag is
            // stored as false, but any earlier timestamp is left in place.
            SharedPrefManager.putLong(CaiyunConstant.KEEP_LOGIN_TIME, System.currentTimeMillis());
        }

        // By this point the derived key and the keep-login flag are already saved, even if the
        // request later fails. onFinish needs that key to decrypt the response.
        HashMap<String, Object> requestParam = new HashMap<>();
        requestParam.put("msisdn", phone);
        //接入方个人标识类型
        requestParam.put("pintype", "8");
        //动态密码
        requestParam.put("dycpwd", dyncPasswd);
        //接口版本
        requestParam.put("version", intetVersion);
        //表示发起方接入类型
        requestParam.put("clienttype", Constant.clientType);
        //机构ID
        requestParam.put("cpid", "58");
        //登录方式
        requestParam.put("loginMode", "1");

        requestParam.put("requestip", CommonUtil.getLocalIpAddress());
        String requestBody = HttpUtils.initReqBodyXml(requestParam);

        HttpUtils.doPost(context, CaiyunConstant.BASE_HOST_URL + "/tellin/thirdlogin.do", new HttpCallbackStringListener() {
            @Override
            public void onFinish(String responseBodyStr) {
                // A null or empty body produces the generic login_fail message.
                if (!StringUtil.isEmpty(responseBodyStr)) {
                    //解析xml数据
                    String clientKey = SharedPrefManager.getString("clientkeyDecrypt", "");
                    ThirdLoginRsp loginRsp = new ThirdLoginRsp();
                    XmlCommonParser xmlParser = XmlCommonParser.getInstance();
                    try {
                        Map result;
                        // A plain "<root>" response only fills returnResult. No token, user id or
                        // server info is read or stored, so no authorization header is built on
                        // this path.
                        if (responseBodyStr.startsWith("<root>")) {
                            result = xmlParser.parse(responseBodyStr);
                            loginRsp.returnResult = (String) result.get("return");
                        } else {
                            // 响应已加密，先用ClientKey解密
                            String newResponseBodyStr = DecodeUtil.decryptAES(responseBodyStr, clientKey);

                            // The text was decrypted with the key saved by storeClientKey, or with
                            // "" if none was saved. A decryption or parse failure throws into the
                            // catch below.
                            result = xmlParser.parse(newResponseBodyStr);
                            getResultFromMap(loginRsp, result);
                        }

                        // "0" means success; the listed codes map to specific messages, and any
                        // other code gets login_fail.
                        if ("0".equals(loginRsp.returnResult)) {
                            // 令牌不为空，拼接鉴权token
                            if (!StringUtil.isEmpty(loginRsp.token)) {
                                // authorizationStr is a static field, so the header built from the
                                // token and phone is shared by later code. It is only set when a
                                // non-empty token came back.
                                CaiyunConstant.authorizationStr = CommonUtil
                                        .getAuthorizationHeader(loginRsp.token, phone);
                            }
                            loginView.getThirdLoginSuccess(loginRsp);
                        } else if ("9441".equals(loginRsp.returnResult)) {
                            loginView.getThirdLoginFail(context.getString(R.string.str_login_fail_incorrect));
                        } else if ("9442".equals(loginRsp.returnResult)) {
                            loginView.getThirdLoginFail(context.getString(R.string.str_login_fail_expired));
                        } else if ("200059505".equals(loginRsp.returnResult)) {
                            loginView.getThirdLoginFail(context.getString(R.string.str_login_fail_locked));
                        } else if ("200050432".equals(loginRsp.returnResult)) {
                            loginView.getThirdLoginFail(context.getString(R.string.str_login_fail_caiyun_closed));
                        } else {
                            loginView.getThirdLoginFail(context.getString(R.string.login_fail));
                        }

                    } catch (Exception e) {
                        // Any exception lands here, including NumberFormatException from
                        // getResultFromMap. The user only ever sees login_fail for these.
                        e.printStackTrace();
                        loginView.getThirdLoginFail(context.getString(R.string.login_fail));
                    }
                } else {
                    loginView.getThirdLoginFail(context.getString(R.string.login_fail));
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors use the network-failure callback, matching the offline check at
                // the top.
                loginView.getThirdLoginFailNet(context.getString(R.string.net_error_caiyun));
            }
        }, requestBody);
    }


    /**
     * 对HashMap里的数据进行赋值
     * @param info
     * @param result
     */
    public static void getResultFromMap(ThirdLoginRsp info, Map result) {
        // Each value is cast to String or Map. A value of another type throws ClassCastException,
        // which thirdLogin's catch turns into login_fail.
        info.returnResult = (String) result.get("return");
        info.sbc = (String) result.get("sbc");
        info.imspwd = (String) result.get("imspwd");
        info.token = (String) result.get("token");

        // The token is persisted only when non-empty, so an empty token leaves any earlier stored
        // token unchanged.
        if (!StringUtil.isEmpty(info.token)) {
            SharedPrefManager.putString(CaiyunConstant.TOKEN_CLOUD, info.token);
        }

        info.loginid = (String) result.get("loginid");
        info.heartime = (String) result.get("heartime");
        info.userid = (String) result.get("userid");
        // The user id follows the same rule: it is saved only when non-empty.
        if (!StringUtil.isEmpty(info.userid)) {
            SharedPrefManager.putString(CaiyunConstant.USERID_CLOUD, info.userid);
        }
        info.domain = (String) result.get("domain");
        info.svnuser = (String) result.get("svnuser");
        info.svnpwd = (String) result.get("svnpwd");
        info.svnlist = (String) result.get("svnlist");
        info.htslist = (String) result.get("htslist");
        info.serverinfo = (Map) result.get(CaiyunConstant.SERVER_INFO);

        // A missing server info block becomes an empty map, so callers never get null. When the
        // block is present, isboUrl is stored even if that entry is absent.
        if (info.serverinfo == null) {
            info.serverinfo = new HashMap<>();
        }else {
            String isboUrl = (String) info.serverinfo.get("isboUrl");
            SharedPrefManager.putString("isboUrl", isboUrl);
            TvLogger.d("BASE_ISBO_URL = ", isboUrl);
        }

        info.extSecInfo = (String) result.get("extSecInfo");
        info.account = (String) result.get("account");

        // A missing account is only logged; the login is not failed.
        if (StringUtil.isEmpty(info.account)) {
            TvLogger.d("CaiYunLoginPresenter", "login success,but phone is null");
        }
        info.deviceId = (String) result.get("deviceid");
        // expiretime is parsed only when present. A non-numeric value throws NumberFormatException
        // out of this method.
        if (result.get("expiretime") != null) {
            info.expiretime = Integer.parseInt((String) result.get("expiretime"));
        }
        info.usrPwd = (String) result.get("usrPwd");
        info.expiryDate = (String) result.get(CaiyunConstant.EXPIRY_DATE);
        info.authToken = (String) result.get("authToken");
        info.areaCode = (String) result.get("areaCode");
        info.provCode = (String) result.get("provCode");
        info.funcId = (String) result.get("funcId");
        info.lastloginip = (String) result.get("lastloginip");
        // atExpiretime follows the same rule as expiretime. When it is absent, the field keeps
        // whatever value ThirdLoginRsp gives it.
        if (result.get("atExpiretime") != null) {
            info.atExpiretime = Integer.parseInt((String) result.get("atExpiretime"));
        }
        info.srvInfoVer = (String) result.get("srvInfoVer");
        info.userExtInfo = (Map) result.get("userExtInfo");

        // userExtInfo is replaced with an empty map when absent, as serverinfo is.
        if (info.userExtInfo == null) {
            info.userExtInfo = new HashMap<>();
        }

        Map version = (Map) result.get("clientVersion");
        // clientVersion stays unset when the response has no clientVersion map. When the map
        // exists, each missing entry becomes null.
        if (version != null) {
            info.clientVersion = new ClientVersion();
            info.clientVersion.name = (String) version.get("name");
            info.clientVersion.version = (String) version.get("version");
            info.clientVersion.description = (String) version.get("description");
            info.clientVersion.url = (String) version.get("url");
            info.clientVersion.forceupdate = (String) version.get("forceupdate");
            info.clientVersion.md5 = (String) version.get("md5");
            info.clientVersion.size = (String) version.get("size");
            info.clientVersion.updateMode = (String) version.get("updateMode");
        }

    }

    /**
     * 将登录客户端随机数ClientKey加密处理之后存储
     */
    private void storeClientKey(String clientkey) {
        // An empty configured value is replaced with the fixed fallback string, so the digest
        // always has a salt appended.
        String random = CaiyunConstant.MCLOUD_LOGIN_KEY;

        if (StringUtil.isEmpty(random)) {
            random = "YOUR_LOGIN_KEY_SALT";
        }

        // Md5加密
        String encrydata = clientkey;
        try {
            // The input is hashed, the salt is appended, and the result is hashed again. The first
            // 16 characters are kept and upper-cased, so a digest starting "0f3a" gives a key
            // starting "0F3A". thirdLogin's response handler uses this string as its AES key.
            encrydata = DecodeUtil.toMD5(DecodeUtil.toMD5(encrydata) + random);
            encrydata = encrydata.substring(0, 16).toUpperCase();

            //进行key的MD5摘要后保存至sharepreference
            SharedPrefManager.putString("clientkeyDecrypt", encrydata);
        } catch (NoSuchAlgorithmException e) {
            // On NoSuchAlgorithmException nothing is written, so the response is decrypted with
            // the previously stored key, or with "" if there is none.
            e.printStackTrace();
        }
    }
}
