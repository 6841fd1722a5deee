// Stand-in for Firebase ML model download conditions: a Builder whose requireWifi() asks for Wi-Fi.
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {
    final boolean wifiRequired;

    private FirebaseModelDownloadConditions(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    public static class Builder {
        private boolean wifiRequired;

        public Builder requireWifi() {
            wifiRequired = true;
            return this;
        }

        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions(wifiRequired);
        }
    }
}
