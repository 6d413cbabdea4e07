package app.subscribe2;

import android.os.Handler;

import com.telnovan.cam.util.bannerview.BannerView2;

/** Reads BannerView2's own auto-scroll handler (its field, not View.getHandler()). */
final class BannerFields {
    private BannerFields() {
    }

    static Handler handler(BannerView2<?> banner) {
        return banner.handler;
    }
}
