/*
 * Static helpers: hex encoding of digest bytes, copying a collection into a list, creating an
 * ArrayDeque, and checking that the caller runs on the Android main thread.
 */
package app.cache.lru;

import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

public final class Util {
    public static final char[] HEX_CHAR_DIGITS = "0123456789abcdef"
            .toCharArray();
    /**
     * Shared output buffer for toHexString, sized for a 32-byte SHA-256 digest at two characters
     * per byte.
     */
    public static final char[] SHA_256_CHARS = new char[64];

    /**
     * Returns a Hex string of the given byte array representing a SHA256 hash.
     */
    public static String toHexString(byte[] bytes) {
        // Locking the shared buffer stops concurrent callers from writing into it at the same
        // time. The String constructor copies the chars before the lock is released.
        synchronized (SHA_256_CHARS) {
            return encodeHex(bytes, SHA_256_CHARS);
        }
    }

    public static String encodeHex(byte[] bytes, char[] result) {
        for (int i = 0; i < bytes.length; i++) {
            // Masking removes sign extension. For example, byte -1 becomes 255, the high nibble 15
            // and the low nibble 15, giving "ff".
            int b = bytes[i] & 0xFF;
            result[i * 2] = HEX_CHAR_DIGITS[b >>> 4];
            result[i * 2 + 1] = HEX_CHAR_DIGITS[b & 0xF];
        }
        return new String(result);
    }

    public static <T> List<T> copyToList(Collection<T> collection) {
        List<T> result = new ArrayList<>(collection.size());
        for (T t : collection) {
            result.add(t);
        }
        return result;
    }

    public static <T> Queue<T> newQueue(int size) {
        return new ArrayDeque<>(size);
    }

    public static void assertMainThread() {
        if (!isMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    public static boolean isMainThread() {
        // True only when the calling thread's looper is the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
