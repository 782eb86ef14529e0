// Plain stand-in of Google's User Messaging Platform (consent service) ConsentRequestParameters.
package com.google.android.ump;

/**
 * Carries only the AdMob app id, set through the builder.
 */
public class ConsentRequestParameters {
    final String adMobAppId;

    private ConsentRequestParameters(String adMobAppId) {
        this.adMobAppId = adMobAppId;
    }

    public static class Builder {
        private String adMobAppId;

        public Builder setAdMobAppId(String adMobAppId) {
            this.adMobAppId = adMobAppId;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(adMobAppId);
        }
    }
}
