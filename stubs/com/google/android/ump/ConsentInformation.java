// Plain stand-in of Google's User Messaging Platform (consent service) ConsentInformation: no server;
// an update succeeds when the parameters carry an AdMob app id, and a form is then available.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean consentFormAvailable;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (params.adMobAppId == null || params.adMobAppId.trim().isEmpty()) {
            consentFormAvailable = false;
            onFailure.onConsentInfoUpdateFailure(new FormError("No AdMob app id in the request parameters."));
            return;
        }
        consentFormAvailable = true;
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }
}
