/*
 * A class with a no-argument constructor and no fields or other methods.
 */
package app.io;

import java.util.HashMap;

public class CacheStore {
    public CacheStore() {
        new HashMap<>();
    }
}
