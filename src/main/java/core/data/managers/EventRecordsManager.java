/*
 * Singleton whose loadEvent caches the records section of the stored event file.
 */
package core.data.managers;

public class EventRecordsManager extends EventSectionManager {

    private static final EventRecordsManager INSTANCE = new EventRecordsManager();

    private EventRecordsManager() {
        super("records");
    }

    public static EventRecordsManager getInstance() {
        return INSTANCE;
    }
}
