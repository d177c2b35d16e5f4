/*
 * Singleton whose loadEvent caches the content section of the stored event file.
 */
package core.data.managers;

public class EventContentManager extends EventSectionManager {

    private static final EventContentManager INSTANCE = new EventContentManager();

    private EventContentManager() {
        super("content");
    }

    public static EventContentManager getInstance() {
        return INSTANCE;
    }
}
