/*
 * Handler bound to a given Looper that adds error reporting around its parent's two dispatch
 * paths: a() rethrows after optional reporting, and handleMessage reports and then swallows.
 */
package app.common;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import app.common.o1_2;
import app.ads2.du1;
import app.ads2.p70;
import app.ads2.q30;
import app.ads2.xr;

public final class AdHandler extends du1 {
    public AdHandler(Looper looper) {
        super(looper);
    }

    /**
     * Reports through b4.f_2.a only when a context exists and the xr.b flag reads true; an
     * IllegalStateException while reading the flag counts as false. The throwable is rethrown in
     * every case.
     */
    @Override // f4.du1
    public final void a(Message msg) {
        try {
            super.a(msg);
        } catch (Throwable thr) {
            o1_2 util = b3.r_2.C.c;
            Context context = b3.r_2.C.g.e;
            if (context != null) {
                boolean reportEnabled;
                try {
                    reportEnabled = (Boolean) xr.b.e();
                } catch (IllegalStateException e) {
                    reportEnabled = false;
                }
                if (reportEnabled) {
                    b4.f_2.a(context, thr);
                }
            }
            throw thr;
        }
    }

    /**
     * Only Exception is caught and handed to the q30 reporter, so Errors still propagate to the
     * looper.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        try {
            super.handleMessage(message);
        } catch (Exception e) {
            p70 state = b3.r_2.C.g;
            q30.b(state.e, state.f).e(e, "AdMobHandler.handleMessage");
        }
    }
}
