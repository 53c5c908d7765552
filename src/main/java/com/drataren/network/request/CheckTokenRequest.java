/*
 * Sends a token to oauth/check_token under BASE_URL and parses the reply as CheckToken. The token
 * is set through token(...) or setToken and read by params(), so it must be set before listen is
 * called; left unset, an empty token is sent.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.CheckToken;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;

import java.util.HashMap;
import java.util.Map;

public final class CheckTokenRequest extends Request {
    public String token  ="";
    public final String URL = DrataRen.BASE_URL+"oauth/check_token";

    @Override
    public int method() {
        return 0;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(CheckToken.class);
    }

    @Override
    public Map<String, String> params() {

        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        return params;
    }

    @Override
    public Headers.Builder headers(Headers.Builder builder) {
        // Adds only a null check on the builder; the headers themselves come unchanged from the
        // base class.
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        return super.headers(builder);
    }

    /**
     * Fluent setter for chaining, as in new CheckTokenRequest().token(t).listen(cb); a null token
     * throws instead of being stored.
     */
    public final CheckTokenRequest token(String token){
        Intrinsics.checkParameterIsNotNull(token,"token");
        this.token = token;
        return this;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    public final String getURL() {
        return URL;
    }
}
