/*
 * Lists the universities of the selected event and saves the one tapped. It then moves on to
 * HomeActivity and closes itself, so pressing back from home does not return here.
 */
package com.solvavik.activity.setup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.general.KnActivity;
import com.solvavik.models.Universidade;

import java.util.List;

import core.data.managers.UniversidadeManager;
import core.data.session.EventSession;

public class SetupActivity extends KnActivity {

    public static void start(Activity activity, Bundle params) {
        open(activity, SetupActivity.class, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is read from the section cache, so the event's universidades section is loaded
        // into it first. No section gives an empty list.
        UniversidadeManager.getInstance().loadEvent(EventSession.getEventId());
        List<Universidade> universidades = UniversidadeManager.getInstance().getUniversidades();

        ListView list = new ListView(this);
        // simple_list_item_1 shows each university's toString, which is its name.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, universidades));
        // position indexes the same list handed to the adapter, and setUniversidade stores the
        // choice before HomeActivity reads it from preferences.
        list.setOnItemClickListener((parent, view, position, id) -> {
            setUniversidade(universidades.get(position));
            HomeActivity.start(this, null);
            finish();
        });
        setContentView(list);
    }
}
