/*
 * Reads login state from SharedUtil storage and builds MD5 verify codes, all reached through the
 * shared INSTANCE.
 */
package com.drataren.network.util;

import android.text.TextUtils;

import com.drataren.core.Const;
import com.drataren.core.util.SharedUtil;

import kotlin.jvm.internal.Intrinsics;

public final class AuthUtil {


    /**
     * Joins the params with commas and returns their MD5, or an empty string if there are none.
     */
    public final String getServerVerifyCode(String... params){

        String code;
        Intrinsics.checkParameterIsNotNull(params, "params");
        if (params.length != 0) {
            StringBuilder builder = new StringBuilder();
            boolean appended = false;
            for (String it : params) {
                // The flag puts a comma between values but not before the first one, so
                // ("a","b","c") becomes a,b,c before hashing; a null element is appended as the
                // text null.
                if (appended) builder.append(",");
                builder.append(it);
                appended = true;
            }
             code = MD5.encrypt(builder.toString());
        } else {
             code = "";
        }

        return code;
    }

    public final long getUserId(){
        return SharedUtil.read(Const.Auth.USER_ID, 0L);
    }
    public final String getToken(){
        return SharedUtil.read(Const.Auth.TOKEN, "");
    }

    public final boolean isLogin(){
        long userId = SharedUtil.read(Const.Auth.USER_ID, 0L);
        String token = SharedUtil.read(Const.Auth.TOKEN, "");
        int loginType = SharedUtil.read(Const.Auth.LOGIN_TYPE, -1);
        // All three conditions must hold. With nothing stored, the defaults 0, empty and -1 each
        // fail their test, so a fresh install reads as logged out; a stored login type of 0 counts
        // as valid.
        return  (userId > 0 && !TextUtils.isEmpty(token) && loginType >= 0 );
    }

    public static final AuthUtil INSTANCE = new AuthUtil();
}
