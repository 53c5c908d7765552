/*
 * Posts to the same oauth/token endpoint as LoginRequest and parses the reply into the same
 * LoginModel, but every field, grant_type included, starts empty and is set by the caller. All
 * four fields go out as parameters on every call, whether set or empty, so the caller chooses the
 * grant by what it fills in with the fluent methods before listen.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.LoginModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class RefreshTokenRequest extends Request {
    /**
     * Unlike LoginRequest there is no default here, so a request built without grantType(...)
     * sends an empty grant_type.
     */
    public String grant_type  ="";
    public String password   ="";
    public String username   ="";
    public String refresh_token   ="";
    public final String URL = DrataRen.BASE_URL+"oauth/token";

    @Override
    public int method() {
        return 1;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        // Parses into LoginModel, the type LoginRequest also uses, so listeners receive both
        // replies in the same shape.
        inFlight(LoginModel.class);
    }

    @Override
    public Map<String, String> params() {

        // A HashMap keeps no key order, so order plays no part. For example,
        // grantType("refresh_token").refreshToken(r) leaves password and username as empty entries
        // beside the two values that were set.
        Map<String,String> params = new HashMap<>();
        params.put("grant_type", grant_type);
        params.put("password",password);
        params.put("username",username);
        params.put("refresh_token",refresh_token);
        return params;
    }

    /**
     * Each of the four fluent methods rejects null, stores its value and returns this, so they can
     * be chained in any order.
     */
    public final RefreshTokenRequest passWord(String password){
        Intrinsics.checkParameterIsNotNull(password,"password");
        this.password = password;
        return this;
    }
    public final RefreshTokenRequest refreshToken(String refresh_token){
        Intrinsics.checkParameterIsNotNull(refresh_token,"refresh_token");
        this.refresh_token = refresh_token;
        return this;
    }

    public final RefreshTokenRequest grantType(String grant_type){
        Intrinsics.checkParameterIsNotNull(grant_type,"grant_type");
        this.grant_type = grant_type;
        return this;
    }
    public final RefreshTokenRequest userName(String username){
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

    public final String getRefresh_token() {
        return refresh_token;
    }

    public final void setRefresh_token(String refresh_token) {
        Intrinsics.checkParameterIsNotNull(refresh_token, "<set-?>");
        this.refresh_token = refresh_token;
    }

    public final String getURL() {
        return URL;
    }

    public final String getGrant_type() {
        return grant_type;
    }

    public final void setGrant_type(String grant_type) {
        Intrinsics.checkParameterIsNotNull(grant_type, "<set-?>");
        this.grant_type = grant_type;
    }
}
