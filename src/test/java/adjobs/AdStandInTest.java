package adjobs;

import static org.junit.Assert.*;

import android.app.Activity;
import adstandin.PlaceholderAdScreen;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.*;
import com.google.android.gms.ads.rewarded.*;
import com.applovin.mediation.*;
import com.applovin.mediation.ads.*;
import com.applovin.sdk.AppLovinSdk;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The ad SDK stand-ins alone: listener order, the load-failure switch, the reward only when watched through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdStandInTest {
    @Test
    public void interstitialOrder() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ev = new ArrayList<>();
        InterstitialAd[] holder = new InterstitialAd[1];
        InterstitialAd.load(a, "u1", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd ad) { holder[0] = ad; ev.add("loaded"); }
            @Override public void onAdFailedToLoad(LoadAdError e) { ev.add("failed"); }
        });
        assertTrue(ev.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded"), ev);
        holder[0].setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() { ev.add("showed"); }
            @Override public void onAdImpression() { ev.add("impression"); }
            @Override public void onAdClicked() { ev.add("clicked"); }
            @Override public void onAdDismissedFullScreenContent() { ev.add("dismissed"); }
        });
        holder[0].show(a);
        PlaceholderAdScreen.current().click();
        PlaceholderAdScreen.current().close();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded", "showed", "impression", "clicked", "dismissed"), ev);
        assertNull(PlaceholderAdScreen.current());
    }

    @Test
    public void loadFailureSwitch() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        StandIn.setLoadFailure(true);
        int[] code = {-1};
        RewardedAd.load(a, "u2", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override public void onAdFailedToLoad(LoadAdError e) { code[0] = e.getCode(); }
        });
        ShadowLooper.idleMainLooper();
        StandIn.setLoadFailure(false);
        assertEquals(AdRequest.ERROR_CODE_NO_FILL, code[0]);
    }

    private List<String> rewarded(boolean watch) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ev = new ArrayList<>();
        RewardedAd[] holder = new RewardedAd[1];
        RewardedAd.load(a, "u3", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override public void onAdLoaded(RewardedAd ad) { holder[0] = ad; }
        });
        ShadowLooper.idleMainLooper();
        holder[0].setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdDismissedFullScreenContent() { ev.add("dismissed"); }
        });
        holder[0].show(a, r -> ev.add("reward"));
        if (watch) ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        PlaceholderAdScreen.current().close();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return ev;
    }

    @Test
    public void rewardOnlyWhenWatched() {
        assertEquals(List.of("reward", "dismissed"), rewarded(true));
        assertEquals(List.of("dismissed"), rewarded(false));
    }

    @Test
    public void closesWithHostActivity() {
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        List<String> ev = new ArrayList<>();
        InterstitialAd[] holder = new InterstitialAd[1];
        InterstitialAd.load(c.get(), "u4", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd ad) { holder[0] = ad; }
        });
        ShadowLooper.idleMainLooper();
        holder[0].setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdDismissedFullScreenContent() { ev.add("dismissed"); }
        });
        holder[0].show(c.get());
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("dismissed"), ev);
    }

    @Test
    public void maxRewarded() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ev = new ArrayList<>();
        MaxRewardedAd ad = MaxRewardedAd.getInstance("m1", a);
        ad.setListener(new MaxRewardedAdListener() {
            public void onUserRewarded(MaxAd x, MaxReward r) { ev.add("rewarded"); }
            public void onAdLoaded(MaxAd x) { ev.add("loaded"); }
            public void onAdDisplayed(MaxAd x) { ev.add("displayed"); }
            public void onAdHidden(MaxAd x) { ev.add("hidden"); }
            public void onAdClicked(MaxAd x) { ev.add("clicked"); }
            public void onAdLoadFailed(String u, MaxError e) { ev.add("failed"); }
            public void onAdDisplayFailed(MaxAd x, MaxError e) { ev.add("displayFailed"); }
        });
        ad.loadAd();
        ShadowLooper.idleMainLooper();
        ad.showAd();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        PlaceholderAdScreen.current().close();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded", "displayed", "rewarded", "hidden"), ev);
    }

    @Test
    public void banner() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ev = new ArrayList<>();
        AdView v = new AdView(a);
        v.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(a, 360));
        v.setAdUnitId("b1");
        v.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { ev.add("loaded"); }
            @Override public void onAdClicked() { ev.add("clicked"); }
        });
        v.loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();
        assertEquals(1, v.getChildCount());
        v.getChildAt(0).performClick();
        assertEquals(List.of("loaded", "clicked"), ev);
    }
}
