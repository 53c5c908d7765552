/*
 * Requests attendance authority data with no parameters; the URL holds the stored o_user value and
 * DrataRen.orgid, and the reply is parsed as AttendanceAuthorityModel for the listener.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.core.util.SharedUtil;
import com.drataren.network.model.AttendanceAuthorityModel;
import com.drataren.network.model.Callback;

import java.util.HashMap;
import java.util.Map;

public final class AttendanceAuthorityRequest extends Request {
    @Override
    public int method() {
        return 0;
    }

    @Override
    public String url() {
        // Rebuilt on every call from current values, with no encoding: o_user 42 and orgid 7 give
        // the prefix followed by 42&orgId=7.
        return DrataRen.AttendanceAuthorityRequest+SharedUtil.read("o_user","")+"&orgId="+DrataRen.orgid;
    }

    @Override
    public Map<String, String> params() {
        return new HashMap<>();
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(AttendanceAuthorityModel.class);
    }
}
