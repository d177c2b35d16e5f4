/*
 * A dialog fragment that shows the license text in an AlertDialog with a single OK button, logs a
 * screen view when it is created and can only be closed with that button.
 */
package com.solvavik.activity.sobre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnApplication;

public class LicensesDialogFragment extends DialogFragment {

    public static LicensesDialogFragment newInstance() {

        LicensesDialogFragment licensesDialogFragment = new LicensesDialogFragment();
        // Turning off cancelable means back presses and taps outside the dialog do not close it,
        // so OK is the only way out.
        licensesDialogFragment.setCancelable(false);

        return licensesDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity act = getActivity();
        // The screen view is logged only while the activity exists and is not finishing.
        if (act != null && !act.isFinishing()) {
            ((KnApplication) act.getApplication()).logScreenView(getActivity(),
                    "LicencasDialog");
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sobre_licenca)
                .setMessage(R.string.licensas_descricao)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
    }
}
