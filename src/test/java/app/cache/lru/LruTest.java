/*
 * Checks LruCache's eviction and size accounting, LengthCheckInputStream's byte counting and its
 * error on a short stream, and Util's hex encoding. The cache built here weighs each value by its
 * length and records evicted keys in order. JUnit makes a new instance for each test, so the
 * evicted list starts empty every time.
 */
package app.cache.lru;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class LruTest {
    private final List<String> evicted = new ArrayList<>();

    private LruCache<String, String> cache(int maxSize) {
        return new LruCache<String, String>(maxSize) {
            @Override
            public int getSize(String item) {
                return item.length();
            }

            @Override
            public void onItemEvicted(String key, String item) {
                evicted.add(key);
            }
        };
    }

    @Test
    public void evictsTheLeastRecentlyUsed() {
        // a, b and c fill all 6. get moves a to the newest end. d would make 8, so the oldest key,
        // b, goes, leaving c, a, d in access order at size 6.
        LruCache<String, String> cache = cache(6);
        cache.put("a", "aa");
        cache.put("b", "bb");
        cache.put("c", "cc");
        cache.get("a");
        cache.put("d", "dd");
        assertEquals(Arrays.asList("b"), evicted);
        assertEquals(Arrays.asList("c", "a", "d"), new ArrayList<>(cache.cache.keySet()));
        assertEquals(6, cache.currentSize);
    }

    @Test
    public void refusesAnItemOfMaxSizeAndKeepsTheOldOne() {
        // "aaaa" weighs 4, not below maxSize 4, so put returns null. The key is still reported to
        // onItemEvicted, while the old "a" stays at size 1.
        LruCache<String, String> cache = cache(4);
        cache.put("a", "a");
        assertNull(cache.put("a", "aaaa"));
        assertEquals(Arrays.asList("a"), evicted);
        assertEquals("a", cache.get("a"));
        assertEquals(1, cache.currentSize);
    }

    @Test
    public void replacingAKeyCountsOnlyTheNewValue() {
        // Replacing "aa" with "aaa" returns the old value and counts 3, not 5. b's 2 then fills 5
        // exactly without evicting.
        LruCache<String, String> cache = cache(5);
        cache.put("a", "aa");
        assertEquals("aa", cache.put("a", "aaa"));
        assertEquals(3, cache.currentSize);
        cache.put("b", "bb");
        assertEquals("aaa", cache.get("a"));
        assertEquals(0, evicted.size());
    }

    /**
     * (byte) 200 is -56 as a signed byte. read() must give it back as 200 so it cannot be mistaken
     * for the end marker, -1.
     */
    private static LengthCheckInputStream stream(long expected) {
        return new LengthCheckInputStream(new ByteArrayInputStream(new byte[]{(byte) 200, 1, 2}), expected);
    }

    @Test
    public void readCountsOnePerByte() throws IOException {
        LengthCheckInputStream in = stream(3);
        assertEquals(200, in.read());
        assertEquals(1, in.read());
        assertEquals(2, in.read());
        assertEquals(-1, in.read());
        assertEquals(3, in.bytesRead);
        in = stream(3);
        assertEquals(3, in.read(new byte[8]));
        assertEquals(-1, in.read(new byte[8]));
        assertEquals(3, in.bytesRead);
    }

    @Test
    public void shortStreamThrowsAtItsEnd() throws IOException {
        // Expects 5 bytes but only 3 exist, so the read that meets the end throws with both counts
        // instead of returning -1.
        LengthCheckInputStream in = stream(5);
        for (int i = 0; i < 3; i++) {
            in.read();
        }
        try {
            in.read();
            fail();
        } catch (IOException e) {
            assertEquals("Failed to read all expected data, expected: 5, but read: 3", e.getMessage());
        }
    }

    @Test
    public void hexIsLowercaseTwoDigitsPerByte() {
        // -1, 10 and 127 become "ff", "0a" and "7f": two lowercase digits per byte, zero-padded.
        assertEquals("ff0a7f", Util.encodeHex(new byte[]{-1, 10, 127}, new char[6]));
        byte[] sha = new byte[32];
        Arrays.fill(sha, (byte) 0xab);
        sha[31] = 1;
        // 31 bytes of 0xab followed by a 1 give "ab" 31 times and then "01", 64 characters in all.
        assertEquals(new String(new char[31]).replace("\0", "ab") + "01", Util.toHexString(sha));
    }
}
