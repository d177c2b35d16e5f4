/*
 * Section manager for universidades. It also turns the cached JSON array into Universidade
 * objects.
 */
package core.data.managers;

import com.solvavik.models.Universidade;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class UniversidadeManager extends EventSectionManager {

    private static final UniversidadeManager INSTANCE = new UniversidadeManager();

    private UniversidadeManager() {
        super("universidades");
    }

    public static UniversidadeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The cached value must be a JSONArray. When the section was never loaded, the result is an
     * empty list. Each call builds new objects.
     */
    public List<Universidade> getUniversidades() {
        List<Universidade> result = new ArrayList<>();
        JSONArray loaded = (JSONArray) DataCacheManager.getInstance().get("universidades");
        for (int i = 0; loaded != null && i < loaded.length(); i++) {
            result.add(new Universidade(loaded.optJSONObject(i)));
        }
        return result;
    }

    /**
     * Linear search by id that returns null when none matches.
     */
    public Universidade find(String id) {
        for (Universidade universidade : getUniversidades()) {
            if (universidade.getId().equals(id)) {
                return universidade;
            }
        }
        return null;
    }
}
