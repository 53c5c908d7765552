/*
 * Checks a username and password against valid/standardlogin under BASE_URL and parses the reply
 * as IsLoginModel. The credentials are set by the fluent userName and passWord calls or by the
 * setters, and params() reads them, so they must be in place before listen; unset fields are sent
 * as empty strings.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.IsLoginModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class IsLoginRequest extends Request {
    public String password  ="";
    public String username  ="";
    public final String URL = DrataRen.BASE_URL+"valid/standardlogin";

    @Override
    public int method() {
        // Returns 1, like LoginRequest and RefreshTokenRequest, whereas CheckTokenRequest returns
        // 0.
        return 1;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(IsLoginModel.class);
    }

    @Override
    public Map<String, String> params() {

        // A fresh map is built on each call, so any change to the fields shows up the next time
        // params() runs.
        Map<String,String> params = new HashMap<>();
        params.put("password",password);
        params.put("username",username);
        return params;
    }

    /**
     * Returns this so it can be chained with userName(...); a null argument throws rather than
     * being stored.
     */
    public final IsLoginRequest passWord(String password){
        Intrinsics.checkParameterIsNotNull(password,"password");
        this.password = password;
        return this;
    }


    public final IsLoginRequest userName(String username){
        Intrinsics.checkParameterIsNotNull(username,"username");
        this.username = username;
        return this;
    }


    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        Intrinsics.checkParameterIsNotNull(password, "<set-?>");
        this.password = password;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        Intrinsics.checkParameterIsNotNull(username, "<set-?>");
        this.username = username;
    }

    public final String getURL() {
        return URL;
    }
}
