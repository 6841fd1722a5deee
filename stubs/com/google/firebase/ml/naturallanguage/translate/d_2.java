// Stand-in for the Firebase ML translator options, under the short names the app calls:
// builder d_2.a with a(int) source, b(int) target and a() build.
package com.google.firebase.ml.naturallanguage.translate;

public class d_2 {
    final int sourceId;
    final int targetId;

    private d_2(int sourceId, int targetId) {
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public static class a {
        private int sourceId;
        private int targetId;

        public a a(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public a b(int targetId) {
            this.targetId = targetId;
            return this;
        }

        public d_2 a() {
            return new d_2(sourceId, targetId);
        }
    }
}
