/*
 * Wraps a single no-argument call on a two-input image filter in a Runnable, so the call can be
 * handed to whatever queue runs it later.
 */
package app.art;

import app.common.d0_2;

import jp.co.cyberagent.android.gpuimage.filter.GPUXImageTwoInputFilter;

public final class FilterUpdateRunnable implements Runnable {
    public final GPUXImageTwoInputFilter filter;

    public FilterUpdateRunnable(GPUXImageTwoInputFilter filter) {
        this.filter = filter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GPUXImageTwoInputFilter filter = this.filter;
        d0_2.h(filter, "$gpuxImageFilter");
        filter.c();
    }
}
