/*
 * Singleton whose loadEvent caches the items section of the stored event file.
 */
package core.data.managers;

public class EventItemsManager extends EventSectionManager {

    private static final EventItemsManager INSTANCE = new EventItemsManager();

    private EventItemsManager() {
        super("items");
    }

    public static EventItemsManager getInstance() {
        return INSTANCE;
    }
}
