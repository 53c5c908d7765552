/*
 * Process-wide static state: the server URLs are chosen once by profile when the class loads, and
 * the page URLs are then built from the chosen USER_WAP_URL. initialize must run before anything
 * reads context, getPackageName or handler, including DensityKt. The login fields stay at their
 * defaults until refreshLoginState copies valid values from SharedUtil, and logout clears the
 * stored keys and then calls refreshLoginState.
 */
package com.drataren.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.drataren.core.util.SharedUtil;

import java.util.Map;

public class DrataRen {
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    public static final int GIF_MAX_SIZE =20 * 1024 * 1024;

    public static boolean isDebug;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static Handler handler;
    public static String token;
    public static long userId;
    /**
     * -1 marks no login type; refreshLoginState accepts only values of 0 or more.
     */
    public static int loginType = -1;
    public static boolean isLogin;
    /**
     * A final copy of CommBuildConfig.profile, so the URL set is fixed when the class loads.
     */
    public static final Profile profile = CommBuildConfig.profile;
    /**
     * These initializers run before the static block below and hold the prod values, which stay in
     * place if no switch case matches.
     */
    public static String BASE_URL = "https://auth.corpapp.example/";
    public static String ATTENDENCE_URL = "https://kq.corpweb.example/webFrontend?";

    public static String ATTENDENCE_THREE_ZERO_URL = "https://kq.corpapp.example/webFrontend/";
    public static String USER_WAP_URL = "https://uc.corpapp.example/";

    //机构列表请求地址
    public static String OrglistRequest = "https://api.corpapp.example/odms/api/member/orgList";
    //选项相关功能
    public static String SelectOnclickRequest = "https://api.corpapp.example/odms/api/auth/member/apps?clientType=1&memberId=";
    //是考勤权限
    public static String AttendanceAuthorityRequest = "https://api.corpapp.example/odms/api/mobile/org?userId=";

    /**
     * Blank finals, assigned in the static block only after the switch has chosen the hosts.
     */
    public static final String THREE_ZERO_ATTENDANCE;
    public static String orgid = "";

    public static String memberid = "";


    public static final String BIND_PHONE_URL;
    public static final String EDIT_PASSWORD_URL;
    public static final String FIRST_LOGIN_URL;
    public static final String FORGET_PASSWORD_URL;

    static {
        // There is no default branch, so a Profile constant without a case keeps the prod URLs
        // from the field initializers.
        switch (profile) {
            case dev:
                //登录链接
                BASE_URL = "https://auth-dev.corpapp.example/";
                //考勤

                ATTENDENCE_URL = "https://kq-dev.corpweb.example/webFrontend?";
                ATTENDENCE_THREE_ZERO_URL = "https://kq-dev.corpapp.example/webFrontend/";
                USER_WAP_URL = "https://uc-dev.corpapp.example/";
                OrglistRequest="https://api-dev.corpapp.example/odms/api/member/orgList";
                SelectOnclickRequest="https://api-dev.corpapp.example/odms/api/auth/member/apps?clientType=1&memberId=";
                AttendanceAuthorityRequest="https://api-dev.corpapp.example/odms/api/mobile/org?userId=";
                break;
            case test:
                BASE_URL = "https://auth-test.corpapp.example/";

                ATTENDENCE_URL = "https://kq-test.corpweb.example/webFrontend?";
                ATTENDENCE_THREE_ZERO_URL = "https://kq-test.corpapp.example/webFrontend/";
                USER_WAP_URL = "https://uc-test.corpapp.example/";
                OrglistRequest="https://api-test.corpapp.example/odms/api/member/orgList";
                SelectOnclickRequest="https://api-test.corpapp.example/odms/api/auth/member/apps?clientType=1&memberId=";
                AttendanceAuthorityRequest="https://api-test.corpapp.example/odms/api/mobile/org?userId=";
                break;
            case prod:
                //登录链接
                BASE_URL = "https://auth.corpapp.example/";

                ATTENDENCE_URL = "https://kq.corpweb.example/webFrontend?";
                ATTENDENCE_THREE_ZERO_URL = "https://kq.corpapp.example/webFrontend/";
                USER_WAP_URL = "https://uc.corpapp.example/";

                OrglistRequest="https://api.corpapp.example/odms/api/member/orgList";
                SelectOnclickRequest="https://api.corpapp.example/odms/api/auth/member/apps?clientType=1&memberId=";
                AttendanceAuthorityRequest="https://api.corpapp.example/odms/api/mobile/org?userId=";
                break;
        }

        BIND_PHONE_URL = USER_WAP_URL + "bindPhone.html";
        EDIT_PASSWORD_URL = USER_WAP_URL + "editPassword.html";
        FIRST_LOGIN_URL = USER_WAP_URL + "firstLogin.html";

        FORGET_PASSWORD_URL = USER_WAP_URL + "forgetPassword.html" + "?belongto=2&source=mpmMobile";

        THREE_ZERO_ATTENDANCE = ATTENDENCE_THREE_ZERO_URL + "#/attendanceSign?";

    }



    /**
     * The Handler is bound to the main looper, so work posted to it runs on the UI thread
     * whichever thread called this.
     */
    public static void initialize(Context context) {
        DrataRen.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Throws NullPointerException if initialize has not run.
     */
    public static String getPackageName() {
        return context.getPackageName();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static String getToken() {
        return token;
    }

    public static long getUserId() {
        return userId;
    }

    public static int getLoginType() {
        return loginType;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * After the clears, refreshLoginState reads the defaults 0, "" and -1, so isLogin becomes
     * false.
     */
    public static void logout() {
        SharedUtil.clear(Const.Auth.USER_ID);
        SharedUtil.clear(Const.Auth.TOKEN);
        SharedUtil.clear(Const.Auth.LOGIN_TYPE);
        SharedUtil.clear(Const.User.AVATAR);
        SharedUtil.clear(Const.User.BG_IMAGE);
        SharedUtil.clear(Const.User.DESCRIPTION);
        SharedUtil.clear(Const.User.NICKNAME);
        SharedUtil.clear(Const.Feed.MAIN_PAGER_POSITION);
        refreshLoginState();
    }

    /**
     * Only isLogin is always reset; userId, token and loginType are overwritten only on success
     * and otherwise keep earlier values, so callers should check isLogin first.
     */
    public static void refreshLoginState() {
        long userId = SharedUtil.read(Const.Auth.USER_ID, 0L);
        String token = SharedUtil.read(Const.Auth.TOKEN, "");
        int loginType = SharedUtil.read(Const.Auth.LOGIN_TYPE, -1);
        // All three must hold: userId 42, token "abc" and type 0 give true, while the same values
        // with type -1 give false.
        isLogin = userId > 0 && !TextUtils.isEmpty(token) && loginType >= 0;
        if (isLogin) {
            DrataRen.userId = userId;
            DrataRen.token = token;
            DrataRen.loginType = loginType;
        }
    }

    public void fafa() {
        Map<String, Integer> data = new Gson().fromJson("{\"time\":1745}", new TypeToken<Map<String, Integer>>() {}.getType());
        JsonObject result = new JsonObject();
        data.get("");
        System.out.println(result);
    }
}
