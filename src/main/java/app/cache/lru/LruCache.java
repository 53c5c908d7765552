/*
 * A map bounded by the summed size of its values, evicting least recently used entries once that
 * sum passes maxSize. Subclasses may override getSize to weigh values and onItemEvicted to react
 * to removals.
 */
package app.cache.lru;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    public final LinkedHashMap<T, Y> cache;
    public int currentSize;
    public int maxSize;

    public LruCache(int size) {
        // The true flag orders entries by access, so the iterator's first entry is the least
        // recently used one.
        this.cache = new LinkedHashMap<>(100, 0.75f, true);
        this.currentSize = 0;
        this.maxSize = size;
    }

    public Y get(T key) {
        return this.cache.get(key);
    }

    public final void trimToSize() {
        evictUntilSize(this.maxSize);
    }

    public void evictUntilSize(int size) {
        while (this.currentSize > size) {
            Map.Entry<T, Y> next = this.cache.entrySet().iterator().next();
            Y value = next.getValue();
            this.currentSize -= getSize(value);
            T key = next.getKey();
            this.cache.remove(key);
            onItemEvicted(key, value);
        }
    }

    public void onItemEvicted(T key, Y item) {
    }

    public int getSize(Y item) {
        return 1;
    }

    public Y put(T key, Y item) {
        // An item as large as the whole limit is never stored and is reported as evicted at once.
        // For example, size 10 with maxSize 10.
        if (getSize(item) >= this.maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        Y previous = this.cache.put(key, item);
        if (item != null) {
            this.currentSize += getSize(item);
        }
        // Replacing a key subtracts the old value's size, so each key is counted once.
        if (previous != null) {
            this.currentSize -= getSize(previous);
        }
        trimToSize();
        return previous;
    }
}
