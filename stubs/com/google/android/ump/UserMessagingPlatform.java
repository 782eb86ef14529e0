// Plain stand-in of Google's User Messaging Platform (consent service) entry point: one
// ConsentInformation per application; a form loads when that information says one is available.
package com.google.android.ump;

import android.content.Context;

import java.util.WeakHashMap;

/**
 * Keeps one ConsentInformation per application context. loadConsentForm gives a new ConsentForm
 * only after that information's update succeeded; otherwise it gives a FormError.
 */
public final class UserMessagingPlatform {
    private static final WeakHashMap<Context, ConsentInformation> INFORMATION = new WeakHashMap<>();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        ConsentInformation information = INFORMATION.get(app);
        if (information == null) {
            information = new ConsentInformation();
            INFORMATION.put(app, information);
        }
        return information;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        if (getConsentInformation(context).isConsentFormAvailable()) {
            onSuccess.onConsentFormLoadSuccess(new ConsentForm());
        } else {
            onFailure.onConsentFormLoadFailure(new FormError("No consent form available."));
        }
    }
}
