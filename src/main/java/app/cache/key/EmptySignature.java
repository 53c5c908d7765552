/*
 * A shared singleton cache key that adds no bytes when a key digest is computed.
 */
package app.cache.key;

import app.cache.core.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey {
    /**
     * Single shared instance, which getInstance also returns.
     */
    public static final EmptySignature INSTANCE = new EmptySignature();

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    // Adds nothing to the digest.
    @Override
    public void updateDigest(MessageDigest messageDigest) {
    }
}
