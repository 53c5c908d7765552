/*
 * Sends a request with no parameters whose URL appends DrataRen.memberid and orgid to
 * DrataRen.SelectOnclickRequest, and parses the reply as SelectOnclickModel.
 */
package com.drataren.network.request;

import com.drataren.core.DrataRen;
import com.drataren.network.model.Callback;
import com.drataren.network.model.SelectOnclickModel;

import java.util.HashMap;
import java.util.Map;

public final class SelectOnclickRequest extends Request {
    @Override
    public int method() {
        return 0;
    }

    @Override
    public String url() {
        // Built on each call from the current values of the static fields; memberid 5 and orgid 7
        // give the prefix followed by 5&orgId=7.
        return DrataRen.SelectOnclickRequest+DrataRen.memberid+"&orgId="+DrataRen.orgid;
    }

    @Override
    public Map<String, String> params() {
        return new HashMap<>();
    }

    @Override
    public void listen(Callback listener) {
        setListener(listener);
        inFlight(SelectOnclickModel.class);
    }
}
