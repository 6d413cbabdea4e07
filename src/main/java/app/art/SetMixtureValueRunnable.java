/*
 * Defers applying a float value to an art mixture. The value is captured at construction and
 * passed unchanged to applyMappedValue when the runnable runs.
 */
package app.art;

import app.common.d0_2;

import jp.co.cyberagent.android.context.ArtMixture;

public final class SetMixtureValueRunnable implements Runnable {
    public final ArtMixture mixture;
    public final float value;

    public SetMixtureValueRunnable(ArtMixture artMixture, float value) {
        this.mixture = artMixture;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArtMixture artMixture = this.mixture;
        float value = this.value;
        d0_2.h(artMixture, "this$0");
        artMixture.applyMappedValue(value);
    }
}
