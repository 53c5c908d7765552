/*
 * Posts to a fixed endpoint and parses the reply as OrglistModel for the listener; the URL is
 * captured once for each instance.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.OrglistModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends no parameters; the endpoint comes entirely from DrataRen.OrglistRequest.
 */
public final class OrglistRequest extends Request {

    /**
     * Read from DrataRen.OrglistRequest when the object is constructed, so a later change to that
     * static value reaches only new instances.
     */
    public final String URL = DrataRen.OrglistRequest;

    @Override
    public int method() {
        return 1;
    }

    @Override
    public String url() {
       return URL;
    }

    @Override
    public Map<String, String> params() {

        Map<String,String> params = new HashMap<>();
        return params;
    }
    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(OrglistModel.class);
    }

    public final String getURL() {
        return URL;
    }
}
