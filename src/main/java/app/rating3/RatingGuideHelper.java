/*
 * Decides whether to show the rating guide, and with which style, from the guide config and flags
 * held in GuidePrefs.INSTANCE. shouldShowRatingGuide passes through a chain of gates in a fixed
 * order: the config switch, the already-rated flag, the constant 35 lying within the version
 * range, a stored percent-sampling flag, a country entry, the time since the last trigger, and the
 * RATING_GUIDE usage count. The first gate that fails returns false and logs why. The sampling
 * flag is rolled only while it still holds -1, then stored as 1 or 0, so later calls reuse it.
 * getGuideStyle reads only the style and uses the same country lookup. This class reads the last
 * trigger time and the usage count but never writes them.
 */
package app.rating3;

import java.util.Iterator;
import java.util.Objects;

import app.ads.config.GuideKZConfig;
import app.ads.config.GuideKZParams;

import app.targeting.GuidePrefs;
import app.common.CountryUtils;
import app.common.LogUtils;
import app.stats.PromptType;
import app.stats.UsageCounter;

/**
 * 好评引导配置处理
 */
public final class RatingGuideHelper {
    public static final RatingGuideHelper instance = new RatingGuideHelper();

    public RatingGuideHelper() {
    }

    /**
     * 是否触发展示
     */
    public static final boolean shouldShowRatingGuide() {
        // The config is fetched once, and every later step of this call reads that object,
        // although getParams() is called again for each search.
        GuidePrefs prefs = GuidePrefs.INSTANCE;
        GuideKZConfig config = prefs.getGuideConfig();
        // With the switch off, the method returns before any sampling, so no roll is made and the
        // stored flag stays as it was.
        if (!config.getSwitcher()) {
            Objects.requireNonNull(prefs);
            LogUtils.log("GuideKZConfigHelper", "是否触发展示-开关，false");
            return false;
        } else {
            Objects.requireNonNull(prefs);
            LogUtils.log("GuideKZConfigHelper", "是否触发展示-开关，true");
            // A user already marked as having rated is never shown the guide again, whatever the
            // other settings say.
            if (GuidePrefs.INSTANCE.isRatingSP()) {
                LogUtils.log("GuideKZConfigHelper", "是否触发展示-已好评过，true");
                return false;
            } else {
                LogUtils.log("GuideKZConfigHelper", "是否触发展示-未好评过，false");
                int minVersion = config.getMinVersion();
                // The constant 35 must lie within minVersion..maxVersion, both ends included. For
                // example, min 30 and max 35 pass, while min 36 fails.
                if (35 <= config.getMaxVersion() && 35 >= minVersion) {
                    LogUtils.log("GuideKZConfigHelper", "匹配规则-版本");
                    // -1 marks a user who has not been sampled yet. The roll happens only in that
                    // case and its outcome is stored, so later calls reuse the stored 1 or 0 and
                    // never roll again.
                    if (GuidePrefs.INSTANCE.getCanTriggerSP() == -1) {
                        // Draws a whole number from 0 to 99, because Kotlin's nextInt leaves out
                        // its upper bound.
                        int roll = kotlin.random.Random.Default.nextInt(0, 100);
                        // Every value is looked up in this order: the entry for the detected
                        // country, then the entry named "ALL", then a GuideKZParams built with its
                        // defaults. The same order is repeated below for interval, times and style.
                        Iterator<GuideKZParams> iterator = config.getParams().iterator();
                        // Holds the first entry whose country matches, or null once the list runs
                        // out.
                        GuideKZParams matched;
                        while (true) {
                            if (!iterator.hasNext()) {
                                matched = null;
                                break;
                            }
                            GuideKZParams it = iterator.next();
                            // The match ignores case, and detectCountry() is called again for each
                            // entry tested. If several entries share a country, the first one
                            // wins.
                            if (kotlin.text.StringsKt.equals(it.getCountry(), CountryUtils.detectCountry(), true)) {
                                matched = it;
                                break;
                            }
                        }
                        GuideKZParams countryParams = matched;
                        int percent;
                        // There is no entry for the detected country, so the search falls back to
                        // the first entry named ALL, in any letter case.
                        if (countryParams == null) {
                            Iterator<GuideKZParams> fallbackIterator = config.getParams().iterator();

                            GuideKZParams fallbackParams;
                            while (true) {
                                if (!fallbackIterator.hasNext()) {
                                    fallbackParams = null;
                                    break;
                                }

                                fallbackParams = fallbackIterator.next();
                                if (kotlin.text.StringsKt.equals(fallbackParams.getCountry(), "ALL", true)) {
                                    break;
                                }
                            }

                            if (fallbackParams != null) {
                                percent = fallbackParams.getPercent();
                            } else {
                                // Neither a country entry nor an ALL entry exists, so the percent
                                // comes from a freshly built GuideKZParams.
                                percent = (new GuideKZParams()).getPercent();
                            }
                        } else {
                            percent = countryParams.getPercent();
                        }

                        // The stored flag is written only here. The roll is compared with the
                        // percent that was found, whichever of the three sources supplied it.
                        GuidePrefs currentPrefs = GuidePrefs.INSTANCE;
                        boolean inRatio;
                        // Rolls below percent count as inside. For example, percent 30 admits a
                        // roll of 29 and rejects 30.
                        if (roll >= percent) {
                            inRatio = false;
                        } else {
                            inRatio = true;
                        }

                        Objects.requireNonNull(currentPrefs);
                        // Stores 1 for inside and 0 for outside. Percent 0 or below always stores
                        // 0, and percent 100 or above always stores 1, since the roll never goes
                        // past 99.
                        GuidePrefs.INSTANCE.setCanTriggerSP(inRatio ? 1 : 0);
                    }

                    prefs = GuidePrefs.INSTANCE;
                    Objects.requireNonNull(prefs);
                    // Any stored value other than 0 lets the check go on. After the block above
                    // runs, the value is 1 whenever the user was sampled in.
                    if (GuidePrefs.INSTANCE.getCanTriggerSP() != 0) {
                        LogUtils.log("GuideKZConfigHelper", "本地标记为在比例内用户，可进行好评引导判断");
                        // Read once and reused by the country search, the times search and the log
                        // lines below.
                        String currentCountry = CountryUtils.detectCountry();
                        Iterator<GuideKZParams> countryIterator = config.getParams().iterator();
                        String matchedCountry;
                        while (true) {
                            if (!countryIterator.hasNext()) {
                                matchedCountry = null;
                                break;
                            }
                            GuideKZParams it = countryIterator.next();
                            if (kotlin.text.StringsKt.equals(it.getCountry(), currentCountry, true)) {
                                // Only whether this ends up null matters; the country text itself
                                // is used for nothing else.
                                matchedCountry = it.getCountry();
                                break;
                            }
                        }
                        // Only the detected country and then ALL are tried. A default
                        // GuideKZParams is not consulted for this gate.
                        if (matchedCountry == null) {
                            Iterator<GuideKZParams> fallbackIterator = config.getParams().iterator();
                            GuideKZParams fallbackParams;
                            while (true) {
                                if (!fallbackIterator.hasNext()) {
                                    fallbackParams = null;
                                    break;
                                }

                                fallbackParams = fallbackIterator.next();
                                if (kotlin.text.StringsKt.equals(fallbackParams.getCountry(), "ALL", true)) {
                                    break;
                                }
                            }

                            if (fallbackParams != null) {
                                // An ALL entry always satisfies the country gate, so when one
                                // exists no detected country is ever refused.
                                matchedCountry = fallbackParams.getCountry();
                            } else {
                                matchedCountry = (String)null;
                            }
                        }

                        // Unlike the percent, interval and times lookups, the country gate has no
                        // default. Without a matching entry or an ALL entry, the guide is refused.
                        if (matchedCountry == null) {
                            Objects.requireNonNull(GuidePrefs.INSTANCE);
                            LogUtils.log("GuideKZConfigHelper", "是否触发展示-国家 " + currentCountry + "，false");
                            return false;
                        } else {
                            Objects.requireNonNull(GuidePrefs.INSTANCE);
                            LogUtils.log("GuideKZConfigHelper", "是否触发展示-国家 " + currentCountry + "，true");
                            Iterator<GuideKZParams> intervalIterator = config.getParams().iterator();
                            GuideKZParams intervalParams;
                            while (true) {
                                if (!intervalIterator.hasNext()) {
                                    intervalParams = null;
                                    break;
                                }

                                GuideKZParams it = intervalIterator.next();
                                // This calls detectCountry() again, while the country and
                                // times searches use currentCountry, which is read once.
                                if (kotlin.text.StringsKt.equals(it.getCountry(), CountryUtils.detectCountry(), true)) {
                                    intervalParams = it;
                                    break;
                                }
                            }

                            // The interval is measured in hours, as the millisecond conversion
                            // below shows.
                            float intervals;
                            if (intervalParams == null) {
                                intervalIterator = config.getParams().iterator();

                                GuideKZParams fallbackParam;
                                while (true) {
                                    if (!intervalIterator.hasNext()) {
                                        fallbackParam = null;
                                        break;
                                    }

                                    fallbackParam = intervalIterator.next();
                                    if (kotlin.text.StringsKt.equals(fallbackParam.getCountry(), "ALL", true)) {
                                        break;
                                    }
                                }

                                if (fallbackParam != null) {
                                    intervals = fallbackParam.getInterval();
                                } else {
                                    intervals = (new GuideKZParams()).getInterval();
                                }
                            } else {
                                intervals = intervalParams.getInterval();
                            }

                            // Wall-clock time, so a change to the device clock moves the elapsed
                            // value.
                            long now = System.currentTimeMillis();
                            GuidePrefs timePrefs = GuidePrefs.INSTANCE;
                            Objects.requireNonNull(timePrefs);
                            // Hours are converted to milliseconds in float arithmetic and compared
                            // with the time since the last trigger. For example, intervals 24
                            // gives 86,400,000 ms: an elapsed 90,000,000 ms passes, while exactly
                            // 86,400,000 ms does not.
                            if (!((float) (now - GuidePrefs.INSTANCE.getLastTriggerTimeSP()) <= intervals * 60L * 60L * 1000L)) {
                                LogUtils.log("GuideKZConfigHelper", "是否触发展示-超过展示时间间隔，" + intervals + " h，true");
                                // The current count recorded under the RATING_GUIDE prompt key. It
                                // is only read here and never incremented.
                                int currentTime = UsageCounter.getCount(PromptType.RATING_GUIDE.getValue());
                                Iterator<GuideKZParams> timesIterator = config.getParams().iterator();

                                GuideKZParams timesParams;
                                while (true) {
                                    if (!timesIterator.hasNext()) {
                                        timesParams = null;
                                        break;
                                    }

                                    timesParams = timesIterator.next();
                                    // Matched against currentCountry, which was read once above,
                                    // rather than against a fresh detectCountry() call.
                                    if (kotlin.text.StringsKt.equals(timesParams.getCountry(), currentCountry, true)) {
                                        break;
                                    }
                                }

                                // The limit the count must stay under, taken from the country
                                // entry, then the ALL entry, then the defaults.
                                int showCount;
                                if (timesParams == null) {
                                    timesIterator = config.getParams().iterator();

                                    GuideKZParams fallbackParams;
                                    while (true) {
                                        if (!timesIterator.hasNext()) {
                                            fallbackParams = null;
                                            break;
                                        }

                                        fallbackParams = timesIterator.next();
                                        if (kotlin.text.StringsKt.equals(fallbackParams.getCountry(), "ALL", true)) {
                                            break;
                                        }
                                    }

                                    if (fallbackParams != null) {
                                        showCount = fallbackParams.getTimes();
                                    } else {
                                        showCount = (new GuideKZParams()).getTimes();
                                    }
                                } else {
                                    showCount = timesParams.getTimes();
                                }

                                boolean shouldShow = false;

                                // The count must be strictly below the limit. With times 3, a
                                // count of 2 shows the guide and a count of 3 does not. Times 0 or
                                // less never shows it.
                                if (currentTime < showCount) {
                                    shouldShow = true;
                                }

                                Objects.requireNonNull(GuidePrefs.INSTANCE);
                                LogUtils.log("GuideKZConfigHelper", "是否触发展示-小于每日展示次数，dailyTime:" + currentTime + " vs shownTime:" + showCount + ". " + shouldShow);
                                // This is the only path that can return true. It needs every
                                // earlier gate to have passed.
                                return shouldShow;
                            } else {
                                LogUtils.log("GuideKZConfigHelper", "是否触发展示-超过展示时间间隔，" + intervals + " h, false");
                                // Too soon since the last trigger: the elapsed time must be
                                // strictly greater than the interval.
                                return false;
                            }
                        }
                    } else {
                        // A user sampled out stays out on every later call, because this class
                        // never resets a stored 0.
                        LogUtils.log("GuideKZConfigHelper", "本地标记为不在比例内用户，无法触发好评引导");
                        return false;
                    }
                } else {
                    // The version gate fails before any sampling, so a user outside the range is
                    // never given a stored flag here.
                    LogUtils.log("GuideKZConfigHelper", "无匹配规则-版本，无法触发");
                    return false;
                }
            }
        }
    }

    /**
     * Returns the guide style using the same lookup as shouldShowRatingGuide: detected country,
     * then "ALL", then the GuideKZParams defaults. No switch, version or percent gate applies here.
     */
    public static final int getGuideStyle() {
        // getGuideConfig() is called for the country search and again for the ALL search, so the
        // two searches read separate calls.
        GuidePrefs prefs = GuidePrefs.INSTANCE;

        GuideKZParams countryParams;

        Iterator<GuideKZParams> iterator = prefs.getGuideConfig().getParams().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                countryParams = null;
                break;
            }
            GuideKZParams it = iterator.next();
            // The match ignores case and calls detectCountry() for each entry checked. The first
            // match wins.
            if (kotlin.text.StringsKt.equals(it.getCountry(), CountryUtils.detectCountry(), true)) {
                countryParams = it;
                break;
            }
        }

        if (countryParams == null) {
            iterator = prefs.getGuideConfig().getParams().iterator();

            GuideKZParams fallbackParams;
            while (true) {
                if (!iterator.hasNext()) {
                    fallbackParams = null;
                    break;
                }
                fallbackParams = iterator.next();
                if (kotlin.text.StringsKt.equals(fallbackParams.getCountry(), "ALL", true)) {
                    break;
                }
            }

            // The first ALL entry supplies the style. If there is none, a newly built
            // GuideKZParams supplies its default.
            if (fallbackParams != null) {
                return fallbackParams.getStyle();
            } else {
                return (new GuideKZParams()).getStyle();
            }
        } else {
            return countryParams.getStyle();
        }
    }

}
