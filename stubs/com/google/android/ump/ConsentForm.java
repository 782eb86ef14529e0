// Plain stand-in of Google's User Messaging Platform (consent service) ConsentForm: a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new AlertDialog.Builder(activity)
                .setMessage("Consent form")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> onDismissed.onConsentFormDismissed(null))
                .show();
    }
}
