/*
 * Hashes the text's UTF-8 bytes with MD5 and hex-encodes the digest through Util.encodeHex.
 */
package com.drataren.network.util;

import app.cache.lru.Util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    /**
     * Lowercase hex of the text's MD5 (UTF-8).
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // Two hex digits per byte, so the 16-byte digest fills all 32 chars.
            return Util.encodeHex(digest, new char[digest.length * 2]);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
