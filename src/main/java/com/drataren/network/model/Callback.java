/*
 * Receives the outcome of a request: an exception or a parsed Response.
 */
package com.drataren.network.model;

public interface Callback {
    void onFailure(Exception exception);

    void onResponse(Response response);
}
