// Stand-in for Firebase ML model download conditions, under the short names the app calls:
// builder b.a, b() requires Wi-Fi, a() builds.
package com.google.firebase.ml.common.b;

public class b {
    final boolean wifiRequired;

    private b(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    public static class a {
        private boolean wifiRequired;

        public a b() {
            wifiRequired = true;
            return this;
        }

        public b a() {
            return new b(wifiRequired);
        }
    }
}
