/*
 * Calls the same oauth/check_token endpoint as CheckTokenRequest, but sends the value of
 * getDeviceName() as the token parameter, parses the reply as Init and sets all three timeouts to
 * 5.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.Init;

import java.util.HashMap;
import java.util.Map;

public final class InitRequest extends Request {

    public final String URL = DrataRen.BASE_URL+"oauth/check_token";

    public final String getURL() {
        return URL;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, String> params() {
        Map<String,String> params = new HashMap<>();
        params.put("token",getDeviceName());
        return params;
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(Init.class);
    }

    {
        // This instance initializer runs during construction, so the timeouts are already in place
        // before any caller reaches listen.
        connectTimeout(5);
        readTimeout(5);
        writeTimeout(5);
    }
}
