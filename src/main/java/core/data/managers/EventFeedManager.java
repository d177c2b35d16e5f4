/*
 * Singleton whose loadEvent caches the feed section of the stored event file.
 */
package core.data.managers;

public class EventFeedManager extends EventSectionManager {

    private static final EventFeedManager INSTANCE = new EventFeedManager();

    private EventFeedManager() {
        super("feed");
    }

    public static EventFeedManager getInstance() {
        return INSTANCE;
    }
}
