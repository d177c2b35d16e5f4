/*
 * Inflates the about screen, shows the app's version name in its version field and opens the
 * licenses dialog when the licenses entry is tapped.
 */
package com.solvavik.activity.sobre;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnApplication;

public class AboutFragment extends Fragment {

    private static final String TAG = AboutFragment.class.getSimpleName();

    public static AboutFragment newInstance() {
        Log.d(TAG, "Creating fragment...");

        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.sobre, container,
                false);


        TextView versao = result.findViewById(R.id.sobre_versao);
        // The version text is set only if the layout contains the version view.
        if (versao != null) {
            versao.setText(
                    KnApplication.getVersionName(KnApplication.getInstance()
                            .getApplicationContext()));
        }

        // The dialog is shown through the manager that hosts this fragment, under the tag
        // "licencas".
        result.findViewById(R.id.sobre_licencas).setOnClickListener(v ->
                LicensesDialogFragment.newInstance().show(getParentFragmentManager(), "licencas"));

        return result;
    }
}
