/*
 * Singleton whose loadEvent caches the details section of the stored event file.
 */
package core.data.managers;

public class EventDetailsManager extends EventSectionManager {

    private static final EventDetailsManager INSTANCE = new EventDetailsManager();

    private EventDetailsManager() {
        super("details");
    }

    public static EventDetailsManager getInstance() {
        return INSTANCE;
    }
}
