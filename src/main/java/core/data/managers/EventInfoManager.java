/*
 * Singleton whose loadEvent caches the info section of the stored event file.
 */
package core.data.managers;

public class EventInfoManager extends EventSectionManager {

    private static final EventInfoManager INSTANCE = new EventInfoManager();

    private EventInfoManager() {
        super("info");
    }

    public static EventInfoManager getInstance() {
        return INSTANCE;
    }
}
