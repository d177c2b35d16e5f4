/*
 * Update callbacks, kept apart from AppInitListener. An instanceof test on the listener decides
 * whether an update check runs.
 */
package core.data.tasks;

import com.solvavik.models.UpdateResult;

public interface UpdateListener {

    void onUpdateError();

    void onUpdateResult(UpdateResult result);
}
