/*
 * Replaces cache.LruCache (a copy of the platform's LruCache in the location library, not served here):
 * the same cache as android.util.LruCache, which holds at most maxSize entries and drops the least
 * recently used one first.
 */
package cache;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
