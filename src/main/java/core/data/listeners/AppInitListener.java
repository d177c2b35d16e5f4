/*
 * Callback for when app start-up work finishes, with its success flag.
 */
package core.data.listeners;

public interface AppInitListener {

    void onAppInitiated(boolean result);
}
