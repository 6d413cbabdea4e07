/*
 * Runs on its own thread to read the advertising ID into the shared AdIdState, saves it under the
 * preference key google_ads_id, and then clears the holder's fetching flag.
 */
package app.tracking;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Thread helper to retrieve ads id information
 */
public class AdIdFetcher extends Thread {

	public final AdIdState holder;

	public AdIdFetcher(AdIdState holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void run() {
		super.run();
		System.currentTimeMillis();
		AdIdState holder = this.holder;
		AdvertisingIdClient.Info info = null;
		try {
			info = AdvertisingIdClient.getAdvertisingIdInfo(holder.context);
		} catch (Throwable e) {}
		if (info != null) {
			holder.adId = info.getId();
		} else {
			holder.adId = "UNABLE-TO-RETRIEVE";
		}
		PreferenceStore.getInstance(this.holder.context).putString("google_ads_id", this.holder.adId);
		System.currentTimeMillis();
		// Cleared only after adId and the preference have been written.
		this.holder.fetching = false;
	}
}
