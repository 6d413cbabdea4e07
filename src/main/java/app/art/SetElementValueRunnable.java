/*
 * Defers a parameter change on an art element. The element, key and value are captured at
 * construction and handed to onParamChanged when the runnable runs.
 */
package app.art;

import app.common.d0_2;

import jp.co.cyberagent.android.context.ArtElement;

public final class SetElementValueRunnable implements Runnable {
    public final ArtElement element;
    public final String key;
    /**
     * Passed through exactly as given, with no cast or conversion here.
     */
    public final Object value;

    public SetElementValueRunnable(ArtElement artElement, String str, Object obj) {
        this.element = artElement;
        this.key = str;
        this.value = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArtElement artElement = this.element;
        String str = this.key;
        Object obj = this.value;
        d0_2.h(artElement, "this$0");
        d0_2.h(str, "$key");
        artElement.onParamChanged(str, obj);
    }
}
