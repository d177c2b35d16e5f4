/*
 * Hosts SetupSelectFragment as the whole content of the screen, always building a new one.
 */
package com.solvavik.activity.setup;

import android.app.Activity;
import android.os.Bundle;

import com.solvavik.general.KnActivity;

public class SetupSelectActivity extends KnActivity {

    public static void start(Activity activity, Bundle params) {
        open(activity, SetupSelectActivity.class, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made anew, not restored: restored pager pages would have no event.
        super.onCreate(null);

        // replace swaps in a new fragment in android.R.id.content on each onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SetupSelectFragment()).commit();
    }
}
