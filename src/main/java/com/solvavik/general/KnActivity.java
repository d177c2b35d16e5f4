/*
 * Base for the app's screens. It opens other screens with a fade, installs the shared toolbar
 * layout, and records a university choice both in preferences and in the event's database row.
 */
package com.solvavik.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.solvavik.entrelinhas2020.R;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;

import core.data.prefs.AppPreferences;
import core.data.session.EventSession;

public class KnActivity extends FragmentActivity {

    // opens a screen as SobreActivity.start does
    protected static void open(Activity activity, Class<? extends Activity> screen, Bundle params) {
        // A null activity makes this a no-op. Extras are copied only when params is given, and the
        // fade applies to the transition just started.
        if (activity != null) {
            Intent i = new Intent(activity, screen);
            if (params != null) {
                i.putExtras(params);
            }
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    /**
     * Subclasses call this before adding their layout to content_frame. setToolbarTitle depends on
     * the action bar set here.
     */
    protected void setupToolbar() {
        setContentView(R.layout.kn_toolbar_activity);
        setActionBar(findViewById(R.id.toolbar));
    }

    protected void setToolbarTitle(String title) {
        getActionBar().setTitle(title);
    }

    protected void setPageUrl(String pageUrl) {
        KnApplication.getInstance().logScreenView(this, pageUrl);
    }

    /**
     * The university id goes to both places that later readers use. fromDatabase gives a fresh
     * Evento with dbVersion 0 when the event has no row yet, so the saved row then holds 0.
     */
    public void setUniversidade(Universidade universidade) {
        AppPreferences.setSelectedUniId(this, universidade.getId());
        Evento evento = Evento.fromDatabase(EventSession.getEventId());
        evento.setSelectedUniId(universidade.getId());
        evento.saveToDatabase();
    }
}
