/*
 * Adds no methods; implementations supply only Callback's onFailure and onResponse.
 */
package com.drataren.network.model;

public interface OriginThreadCallback extends Callback {
}
