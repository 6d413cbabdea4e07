/*
 * Handles one observed value for one of four owners, picked by index. For EditActivity, while the
 * blur image is visible, a chain of gates decides whether to show a ReviewDialog: the remote
 * switch, a buying-user check, a percentage sample stored once in prefs, an unset reviewUnlockSP
 * flag, a matching country entry (exact or "ALL"), and a daily close count reaching the configured
 * closeTime. For PrismaFragment it updates the view model's layer type and refreshes the filter
 * selection while shown. For SplashActivity it requests resources for every main page banner item.
 * For ASubscribeResultActivity, false reveals the close button.
 */
package app.edit.listener;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.telnovan.cam.R;
import com.telnovan.cam.edit.view.EditActivity;
import com.telnovan.cam.splash.SplashActivity;
import com.telnovan.cam.subscribe.ui.activity.ASubscribeResultActivity;

import analytics.AnalyticsEvent;
import app.ads.config.CloseSubParams;
import app.ads.config.GuideKZParams;
import app.ads.config.PraKZConfig;
import app.config.ConfigManager;
import app.dialog.ReviewDialog;
import app.entrance.EntranceLogger.EnterType;
import app.monitor.CountryDetector;
import app.monitor.Logger;
import app.resource.ResourceUtils;
import app.stats.PromptType;
import app.stats.UsageCounter;
import app.subscribe.SubscribeLauncher;
import app.subscribe3.SubscriptionManager;
import app.targeting.PraKzPrefs;
import app.themestore.ItemType;
import app.themestore.ThemeCategory;
import app.themestore.ThemeGroup;
import app.themestore.ThemeItem;
import attribution.UseType;
import app.common.d0_2;
import editing.SubjectType;
import random.c_2;
import prisma.PrismaFragment;
import prisma.PrismaViewModel;
import statistics.EventTracker;
import tracking.Tracker;
import zd.j_2;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class DispatchObserver implements Observer {

    // Selects the owner handled: 0 = EditActivity, 1 = PrismaFragment, 2 = SplashActivity, anything else = ASubscribeResultActivity
    public final int index;
    /**
     * The owner, cast in onChanged according to index; a mismatched pair throws
     * ClassCastException.
     */
    public final Object content;

    /**
     * Takes a plain Object because one owner handled here is a fragment, not an activity.
     */
    public DispatchObserver(Object content, int index) {
        this.index = index;
        this.content = content;
    }

    @Override
    public final void onChanged(Object obj) {
        // The entry code sent to the dialog and the analytics event; it is only assigned on the
        // review path.
        String str;
        switch (this.index) {
            case 0:
                EditActivity this$0 = (EditActivity) this.content;
                EnterType enterType = (EnterType) obj;
                boolean reviewPrompted = EditActivity.reviewPrompted;
                d0_2.h(this$0, "this$0");
                // The whole review decision runs only while the blur image is visible; otherwise
                // the value is ignored.
                if (((ImageView) this$0.findViewCached(R.id.iv_blur)).getVisibility() == View.VISIBLE) {
                    // Stays false unless every gate below passes; each failing gate only writes a
                    // log line and leaves it false.
                    boolean z = false;
                    PraKzPrefs this_showReview = PraKzPrefs.INSTANCE;
                    // The config is fetched under the key "pra_kz" and cast; a missing config
                    // would fail at getSwitcher().
                    PraKZConfig config = (PraKZConfig) ConfigManager.instance.getConfig("pra_kz");
                    if (!config.getSwitcher()) {
                        Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "是否触发展示-开关，false", false, 0, false, 28);
                    } else {
                        Logger.Companion companion = Logger.companion;
                        Logger.Companion.writeLog$default(companion, "PraKZConfigHelper", "是否触发展示-开关，true", false, 0, false, 28);
                        // Only users whose use type is Type_BuyingUser go on; every other type
                        // ends the chain.
                        if (Tracker.getInstance().getUseType() != UseType.Type_BuyingUser) {
                            Logger.Companion.writeLog$default(companion, "PraKZConfigHelper", "是否触发展示-是否是买量用户，false", false, 0, false, 28);
                        } else {
                            Logger.Companion.writeLog$default(companion, "PraKZConfigHelper", "是否触发展示-是否是买量用户，true", false, 0, false, 28);
                            // -1 means the user has not been sampled yet: roll once and store whether they are within the percentage
                            if (((Number) PraKzPrefs.canTriggerSP.getValue(this_showReview, PraKzPrefs.$$delegatedProperties[1])).intValue() == -1) {
                                // This value is compared with percent further down to decide the
                                // stored flag.
                                int random = c_2.c.f(0, 100);
                                // Picks the first params entry whose country passes the check
                                // against the detected country code; the loop stops at the first
                                // hit, so later duplicates are ignored.
                                Iterator<CloseSubParams> it = config.getParams().iterator();
                                CloseSubParams closeSubParams;
                                while (true) {
                                    if (!it.hasNext()) {
                                        closeSubParams = null;
                                        break;
                                    }
                                    CloseSubParams next = it.next();
                                    if (j_2.F(next.getCountry(), CountryDetector.detectCountryCode(), true)) {
                                        closeSubParams = next;
                                        break;
                                    }
                                }

                                int percent;
                                // With no country entry, the first entry whose country passes the
                                // check against "ALL" is used instead.
                                if (closeSubParams == null) {
                                    Iterator<CloseSubParams> it2 = config.getParams().iterator();
                                    CloseSubParams closeSubParams1;
                                    while (true) {
                                        if (!it2.hasNext()) {
                                            closeSubParams1 = null;
                                            break;
                                        }
                                        CloseSubParams next2 = it2.next();
                                        if (j_2.F(next2.getCountry(), "ALL", true)) {
                                            closeSubParams1 = next2;
                                            break;
                                        }
                                    }
                                    // The percent falls back from the country entry, to the "ALL"
                                    // entry, to a default-constructed GuideKZParams.
                                    percent = closeSubParams1 != null ? closeSubParams1.getPercent() : new GuideKZParams(0, null, 0, 0, 0.0f, 31).getPercent();
                                } else {
                                    percent = closeSubParams.getPercent();
                                }

                                // This result is stored only once, while the flag is -1, so later
                                // config percent changes do not re-sample an existing user. With
                                // percent 30, a draw of 29 stores 1 and a draw of 30 stores 0.
                                PraKzPrefs.canTriggerSP.setValue(this_showReview, PraKzPrefs.$$delegatedProperties[1], random >= percent ? 0 : 1);
                            }
                            // The flag is read again after the possible write above, so a user
                            // sampled on this call is judged by the value just stored.
                            if (((Number) PraKzPrefs.canTriggerSP.getValue(this_showReview, PraKzPrefs.$$delegatedProperties[1])).intValue() == 0) {
                                Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "本地标记为不在比例内用户，无法触发", false, 0, false, 28);
                            }
                            else {
                                Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "本地标记为在比例内用户，可进行剩余判断", false, 0, false, 28);
                                // A true reviewUnlockSP ends the chain, so the dialog is not
                                // offered while that flag is set.
                                if (((Boolean) PraKzPrefs.reviewUnlockSP.getValue(this_showReview, PraKzPrefs.$$delegatedProperties[0])).booleanValue()) {
                                    Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "是否触发展示-展示过，false", false, 0, false, 28);
                                } else {
                                    Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "是否触发展示-未展示过，true", false, 0, false, 28);
                                    // The country code is detected once here and reused by the
                                    // country loops below.
                                    String detectCountryCode2 = CountryDetector.detectCountryCode();
                                    Iterator<CloseSubParams> it3 = config.getParams().iterator();
                                    CloseSubParams closeSubParams2;
                                    while (true) {
                                        if (!it3.hasNext()) {
                                            closeSubParams2 = null;
                                            break;
                                        }
                                        CloseSubParams next3 = it3.next();
                                        if (j_2.F(next3.getCountry(), detectCountryCode2, true)) {
                                            closeSubParams2 = next3;
                                            break;
                                        }
                                    }

                                    String str2;

                                    // str2 only records whether an entry applies. It falls back to
                                    // the "ALL" entry when no country entry exists or that entry's
                                    // country is null.
                                    if (closeSubParams2 == null || (str2 = closeSubParams2.getCountry()) == null) {
                                        Iterator<CloseSubParams> it4 = config.getParams().iterator();
                                        CloseSubParams closeSubParams4;
                                        while (true) {
                                            if (!it4.hasNext()) {
                                                closeSubParams4 = null;
                                                break;
                                            }
                                            CloseSubParams next4 = it4.next();
                                            if (j_2.F(next4.getCountry(), "ALL", true)) {
                                                closeSubParams4 = next4;
                                                break;
                                            }
                                        }
                                        str2 = closeSubParams4 != null ? closeSubParams4.getCountry() : null;
                                    }
                                    // Neither a country nor an "ALL" entry applies, so this gate
                                    // fails and z stays false.
                                    if (str2 == null) {
                                        Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "是否触发展示-国家 " + detectCountryCode2 + "，false", false, 0, false, 28);
                                    } else {
                                        Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "是否触发展示-国家 " + detectCountryCode2 + "，true", false, 0, false, 28);
                                        // The count stored for the SUBSCRIBE_CLOSE prompt type is
                                        // compared against closeTime below.
                                        int dailyTime = UsageCounter.invoke(PromptType.SUBSCRIBE_CLOSE.getValue());
                                        Iterator<CloseSubParams> it5 = config.getParams().iterator();
                                        CloseSubParams closeSubParams3;
                                        while (true) {
                                            if (!it5.hasNext()) {
                                                closeSubParams3 = null;
                                                break;
                                            }
                                            CloseSubParams next5 = it5.next();
                                            if (j_2.F(next5.getCountry(), detectCountryCode2, true)) {
                                                closeSubParams3 = next5;
                                                break;
                                            }
                                        }
                                        int closeTime;

                                        // closeTime uses the same fallback order as percent:
                                        // country entry, then "ALL" entry, then a
                                        // default-constructed CloseSubParams.
                                        if (closeSubParams3 == null) {
                                            Iterator<CloseSubParams> it6 = config.getParams().iterator();
                                            CloseSubParams closeSubParams5;
                                            while (true) {
                                                if (!it6.hasNext()) {
                                                    closeSubParams5 = null;
                                                    break;
                                                }
                                                CloseSubParams next6 = it6.next();
                                                if (j_2.F(next6.getCountry(), "ALL", true)) {
                                                    closeSubParams5 = next6;
                                                    break;
                                                }
                                            }
                                            if (closeSubParams5 != null) {
                                                closeTime = closeSubParams5.getCloseTime();
                                            } else {
                                                closeTime = new CloseSubParams(0, null, 0, 7).getCloseTime();
                                            }
                                        } else {
                                            closeTime = closeSubParams3.getCloseTime();
                                        }

                                        Logger.Companion.writeLog$default(Logger.companion, "PraKZConfigHelper", "是否触发展示-关闭次数，dailyTime:" + dailyTime + " vs closeTime:" + closeTime + ". " + (dailyTime >= closeTime), false, 0, false, 28);
                                        // The comparison is >=, so reaching the threshold is
                                        // enough; with closeTime 3, a dailyTime of 2 gives false
                                        // and 3 gives true.
                                        z = dailyTime >= closeTime;
                                    }
                                }
                            }
                        }
                    }
                    if (z) {
                        if (enterType != null) {
                            // Maps ordinal plus one to an entry code, skipping "2": the first
                            // constant gives "1", the second "3", and so on up to the seventh
                            // giving "8". Any other ordinal, or a null enterType, gives the
                            // literal string "null".
                            switch (enterType.ordinal() + 1) {
                                case 1:
                                    str = "1";
                                    break;
                                case 2:
                                    str = "3";
                                    break;
                                case 3:
                                    str = "4";
                                    break;
                                case 4:
                                    str = "5";
                                    break;
                                case 5:
                                    str = "6";
                                    break;
                                case 6:
                                    str = "7";
                                    break;
                                case 7:
                                    str = "8";
                                    break;
                                default:
                                    str = "null";
                                    break;
                            }
                        } else {
                            str = "null";
                        }
                        // The listener receives the same entry code and the activity, linking the
                        // dialog's result to this entry.
                        new ReviewDialog(this$0, new ReviewPromptListener(str, this$0)).show();
                        // The show event carries the current subscribe state as a stat code and
                        // the entry code, both computed at the moment the dialog is shown.
                        String statCode = SubscribeLauncher.INSTANCE.toStatCode(SubscriptionManager.getSubscribeState());
                        EventTracker.track(new AnalyticsEvent("f000_pra_show", statCode, str, null, null, null, null, 120));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                PrismaFragment prismaFragment = (PrismaFragment) this.content;
                // The cast is unchecked until compared; a null subjectType differs from a non-null
                // layerType and so still goes through.
                SubjectType subjectType = (SubjectType) obj;
                int DEFAULT_VALUE = PrismaFragment.DEFAULT_VALUE;
                d0_2.h(prismaFragment, "this$0");
                // Acts only when the type changes; enum values compare by identity, so a repeated
                // value returns without logging or refreshing.
                if (((PrismaViewModel) prismaFragment.getViewModel()).layerType != subjectType) {
                    PrismaViewModel viewModel = (PrismaViewModel) prismaFragment.getViewModel();
                    d0_2.g(subjectType, "it");
                    Logger.Companion.writeLog$default(Logger.companion, "PrismaViewModel", "当前选中的layer 为 " + subjectType, false, 0, false, 28);
                    // The layer type is stored even while the fragment is hidden, but the filter
                    // selection is refreshed only when it is shown.
                    viewModel.layerType = subjectType;
                    if (!prismaFragment.isHidden()) {
                        prismaFragment.updateFilterSelection();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                SplashActivity this$02 = (SplashActivity) this.content;
                ConcurrentHashMap themeData = (ConcurrentHashMap) obj;

                int DEFAULT_FLAG = SplashActivity.DEFAULT_FLAG;
                d0_2.h(this$02, "this$0");
                // A null map means no theme data yet and is ignored.
                if (themeData != null) {
                    // Only the MAIN_PAGE_BANNER group is used; a missing group or null children
                    // ends the step with no requests.
                    ThemeGroup group = (ThemeGroup) themeData.get(ItemType.MAIN_PAGE_BANNER);
                    Iterable groupChildren = group != null ? group.getChildren() : null;
                    if (groupChildren != null) {
                        Iterator it = groupChildren.iterator();
                        while (it.hasNext()) {
                            // Every item of every category in the group gets a resource request by
                            // id, with null as the second argument.
                            for (ThemeItem themeItem : ((ThemeCategory) it.next()).getChildren()) {
                                ResourceUtils.INSTANCE.requestResource(themeItem.getId(), null);
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                ASubscribeResultActivity aSubscribeResultActivity = (ASubscribeResultActivity) this.content;
                Boolean it8 = (Boolean) obj;
                int DEFAULT_CODE = ASubscribeResultActivity.DEFAULT_CODE;
                d0_2.h(aSubscribeResultActivity, "this$0");
                // Only false acts; true leaves the close button as it is.
                if (!it8.booleanValue()) {
                    ImageView imageView = (ImageView) aSubscribeResultActivity.findCachedView(R.id.iv_close);
                    // The lookup may return null, so the visibility change is skipped when the
                    // view is absent.
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
