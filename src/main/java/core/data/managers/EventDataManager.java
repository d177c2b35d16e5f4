/*
 * Singleton whose loadEvent caches the data section of the stored event file.
 */
package core.data.managers;

public class EventDataManager extends EventSectionManager {

    private static final EventDataManager INSTANCE = new EventDataManager();

    private EventDataManager() {
        super("data");
    }

    public static EventDataManager getInstance() {
        return INSTANCE;
    }
}
