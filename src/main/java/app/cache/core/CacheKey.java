package app.cache.core;

import java.security.MessageDigest;

/**
 * A cache key that writes its identity into a digest.
 */
public interface CacheKey {
    /**
     * Keys that write the same bytes get the same digest, so write everything that tells keys
     * apart.
     */
    void updateDigest(MessageDigest messageDigest);
}
