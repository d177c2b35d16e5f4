/*
 * Hosts AboutFragment in the content frame under the "sobre_tag" tag, sets the page URL and
 * toolbar, and offers a start helper that launches it with optional extras and a fade transition.
 */
package com.solvavik.activity.sobre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnActivity;

public class SobreActivity extends KnActivity {

    private static final String TAG = SobreActivity.class.getSimpleName();
    private AboutFragment sobreFragment;

    /**
     * A null activity is ignored; extras are copied only when params is non-null, and the fade
     * animations replace the default transition.
     */
    public static void start(Activity activity, Bundle params) {
        if (activity != null) {
            Intent i = new Intent(activity, SobreActivity.class);

            if (params != null) {
                i.putExtras(params);
            }

            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        Log.d(TAG, "onCreate SobreActivity");

        setPageUrl("www.sportsapp.example/event/sobre");

        // After recreation the fragment manager may already hold the fragment under this tag, so
        // it is reused rather than a second one being created.
        sobreFragment = (AboutFragment) getSupportFragmentManager()
                .findFragmentByTag("sobre_tag");

        if (sobreFragment == null) {
            sobreFragment = AboutFragment.newInstance();
        }

        if (sobreFragment != null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // replace with the same tag keeps a single AboutFragment in content_frame.
            t.replace(R.id.content_frame, sobreFragment, "sobre_tag");
            t.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set in onResume, so it is applied each time the screen comes back.
        setToolbarTitle(getString(R.string.sobre));
    }
}
