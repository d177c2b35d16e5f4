/*
 * Process-wide concurrent map from section name to its parsed JSON value. AppInitTask fills it on
 * a background thread while screens read it.
 */
package core.data.managers;

import java.util.concurrent.ConcurrentHashMap;

public class DataCacheManager extends ConcurrentHashMap<String, Object> {

    private static final DataCacheManager INSTANCE = new DataCacheManager();

    public static DataCacheManager getInstance() {
        return INSTANCE;
    }
}
