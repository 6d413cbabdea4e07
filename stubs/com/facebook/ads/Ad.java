// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk).
package com.facebook.ads;

public interface Ad {
    void destroy();

    /** What buildLoadAdConfig() starts and loadAd takes: the listener for the load and what follows. */
    final class LoadConfig<L extends AdListener> {
        L listener;

        public LoadConfig<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig<L> build() {
            return this;
        }
    }
}
