/*
 * Holds the list of events built from three parallel resource arrays, and resets an event so its
 * data is fetched again.
 */
package core.data.managers;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnApplication;
import com.solvavik.models.Evento;

import java.util.ArrayList;
import java.util.List;

import core.data.prefs.AppPreferences;

public class EventoManager {

    private static final EventoManager INSTANCE = new EventoManager();

    private List<Evento> eventos;

    public static EventoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Built once and kept, the list is indexed by the ids array. The names and backgrounds arrays
     * must be at least as long. A background with no resource gives 0.
     */
    public synchronized List<Evento> getEventos() {
        if (eventos == null) {
            Resources res = KnApplication.getInstance().getResources();
            String[] ids = res.getStringArray(R.array.evento_ids);
            String[] nomes = res.getStringArray(R.array.evento_nomes);
            TypedArray fundos = res.obtainTypedArray(R.array.evento_fundos);
            eventos = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                eventos.add(new Evento(ids[i], nomes[i], fundos.getResourceId(i, 0)));
            }
            fundos.recycle();
        }
        return eventos;
    }

    // the next update check downloads the event again
    public void reset(Evento evento, int dbVersion) {
        // Setting data ready to false is what makes UpdateChecker download again, because it
        // checks isDataReady. The row keeps its university, since it is rewritten from the same
        // object.
        DataCacheManager.getInstance().clear();
        evento.setDbVersion(dbVersion);
        evento.saveToDatabase();
        AppPreferences.setDataReady(KnApplication.getInstance(), false);
    }
}
