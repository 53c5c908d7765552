/*
 * Requests an OAuth token from oauth/token under BASE_URL with the password grant, sends
 * grant_type, username and password as parameters, and parses the reply as LoginModel. The
 * username and password start empty and are set through the fluent passWord and userName methods
 * or the setters before listen is called; grant_type defaults to password and changes only through
 * setGrant_type.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.LoginModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class LoginRequest extends Request {

    /**
     * This default differs from RefreshTokenRequest, whose grant_type starts empty and has to be
     * set with grantType.
     */
    public String grant_type  ="password";
    public String password  ="";
    public String username  ="";
    public final String URL = DrataRen.BASE_URL+"oauth/token";

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(LoginModel.class);
    }

    @Override
    public Map<String, String> params() {

        // Every field is sent even when it is empty, so a request built without credentials still
        // carries username and password keys with empty values.
        Map<String,String> params = new HashMap<>();
        params.put("grant_type",grant_type);
        params.put("password",password);
        params.put("username",username);
        return params;
    }


    @Override
    public String url() {
        return URL;
    }

    public final LoginRequest passWord(String password){
        Intrinsics.checkParameterIsNotNull(password,"password");
        this.password = password;
        return this;
    }


    /**
     * Like passWord, this stores the value and returns this; a null argument throws.
     */
    public final LoginRequest userName(String username){
            Intrinsics.checkParameterIsNotNull(username,"username");
            this.username = username;
            return this;
    }


    public final String getGrant_type() {
        return grant_type;
    }

    public final void setGrant_type(String grant_type) {
        Intrinsics.checkParameterIsNotNull(grant_type, "<set-?>");
        this.grant_type = grant_type;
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
