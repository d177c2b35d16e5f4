/*
 * Each subclass is a singleton bound to one top-level key of the event file. That key also names
 * its entry in DataCacheManager.
 */
package core.data.managers;

import org.json.JSONObject;

import core.data.session.EventStorage;

/**
 * Loads its section of an event's stored file into DataCacheManager.
 */
public class EventSectionManager {

    private final String section;

    protected EventSectionManager(String section) {
        this.section = section;
    }

    // as SetupSelectFragment's DataLoader does
    public static void loadAll(String eventId) {
        // Clearing first keeps another event's sections from staying in the cache. A section
        // missing from the new file then has no entry, and get returns null for it.
        DataCacheManager.getInstance().clear();
        EventSectionManager[] managers = {EventDataManager.getInstance(),
                EventContentManager.getInstance(), EventInfoManager.getInstance(),
                EventFeedManager.getInstance(), EventDetailsManager.getInstance(),
                EventItemsManager.getInstance(), EventRecordsManager.getInstance(),
                UniversidadeManager.getInstance()};
        for (EventSectionManager manager : managers) {
            manager.loadEvent(eventId);
        }
    }

    public void loadEvent(String eventId) {
        // Each call reads and parses the whole file again, so loadAll parses it eight times. With
        // no file, or no such key, the cache is left as it was.
        JSONObject stored = EventStorage.read(eventId);
        if (stored != null && stored.has(section)) {
            DataCacheManager.getInstance().put(section, stored.opt(section));
        }
    }
}
