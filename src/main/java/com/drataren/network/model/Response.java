/*
 * Base class that every model here extends. It maps the JSON keys message, code and object onto
 * msg, status and datas through Gson annotations.
 */
package com.drataren.network.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class Response {
    @SerializedName("message")
    public String msg = "";
    /**
     * Untyped, so the object payload stays in Gson's generic form (a map, list, string, number or
     * boolean), or null if the key is absent.
     */
    @SerializedName("object")
    public Object datas;
    @SerializedName("code")
    public int status;

    public final Object getDatas() {
        return this.datas;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setDatas(Object datas) {
        this.datas = datas;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
