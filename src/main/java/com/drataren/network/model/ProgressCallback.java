/*
 * A Callback that also receives progress as a double, besides failure and response.
 */
package com.drataren.network.model;

public interface ProgressCallback extends Callback {
    void onProgress(double progress);
}
