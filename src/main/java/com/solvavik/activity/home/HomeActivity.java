/*
 * Shows the home screen for the event chosen in preferences. The toolbar title is that event's
 * configured name, the body shows the chosen university, and a tap on home_sobre opens
 * SobreActivity. Everything is read synchronously in onCreate from the event list, the section
 * cache and preferences.
 */
package com.solvavik.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnActivity;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;

import core.data.managers.EventoManager;
import core.data.managers.UniversidadeManager;
import core.data.prefs.AppPreferences;
import core.data.session.EventSession;

public class HomeActivity extends KnActivity {

    /**
     * Opens this screen through KnActivity.open, so a null activity does nothing and params become
     * intent extras.
     */
    public static void start(Activity activity, Bundle params) {
        open(activity, HomeActivity.class, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before the inflate, because content_frame only exists once the toolbar
        // layout is the content view.
        setupToolbar();
        getLayoutInflater().inflate(R.layout.home, findViewById(R.id.content_frame));

        String eventId = EventSession.getEventId();
        // Events are matched by id against the configured list. No match leaves the default title,
        // and if two share an id the later one sets the title last.
        for (Evento evento : EventoManager.getInstance().getEventos()) {
            if (evento.getEvtId().equals(eventId)) {
                setToolbarTitle(evento.toString());
            }
        }

        // find reads only the section cache, so the universidades section of the stored file is
        // loaded into it first.
        UniversidadeManager.getInstance().loadEvent(eventId);
        // find returns null when the saved id is not in the list, and String.valueOf then puts the
        // text "null" on screen instead of throwing.
        Universidade universidade = UniversidadeManager.getInstance()
                .find(AppPreferences.getSelectedUniId(this));
        ((TextView) findViewById(R.id.home_universidade)).setText(String.valueOf(universidade));

        findViewById(R.id.home_sobre).setOnClickListener(v -> SobreActivity.start(this, null));
    }
}
