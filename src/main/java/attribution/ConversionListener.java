/*
 * Receives AppsFlyer conversion callbacks and classifies the install into a ChannelUseType and
 * UseType from media_source, agency, is_fb, campaign and related fields. The result goes into the
 * shared UseInfo and its preferences only when the new type's priority is higher than the stored
 * one. On such an upgrade it notifies the Priority listeners, builds a utm-style parameter string
 * for the channel and sends a Payload through the dispatcher. Buy-type and error callbacks are
 * posted to the main thread through one Handler.
 */
package attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import dispatch.Dispatcher;
import sender.Sender;
import sender.DefaultSender;
import buytype.BuyTypeListener;
import data.Payload;

public class ConversionListener implements AppsFlyerConversionListener {
    public List<Priority> listeners;
    /**
     * Held while notifying listeners in onConversionDataSuccess.
     */
    public Object lock = new Object();
    public Context context;
    public Dispatcher dispatcher;
    /** Told on the main thread when the buy type is known, and when attribution fails. */
    public BuyTypeListener buyTypeListener;
    public AttributionListener attributionListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConversionListener(Context context, String devId) {
        this.context = context;
        listeners = new ArrayList();
        // Registers this object as the SDK's conversion listener, using the application context.
        AppsFlyerLib.getInstance().init(devId, this, context.getApplicationContext());
        dispatcher = new DefaultSender(context);
    }

    /** A missing value or one whose text is empty. */
    static boolean isEmpty(Object value) {
        return value == null || TextUtils.isEmpty(value.toString());
    }

    /**
     * Falls back to secondKey only when the first value is empty, and yields the text null when
     * both are empty; for example adset "" and adset_name " A1 " give "A1".
     */
    public final String getParamValue(Map<String, Object> map, String key, String secondKey){
        Object value = map.get(key);
        if (isEmpty(value) && !TextUtils.isEmpty(secondKey))
            value = map.get(secondKey);
        if (isEmpty(value))
            value = "null";
        return value.toString().trim();
    }

    public final JSONObject toJsonObject(Map map) {
        JSONObject json = new JSONObject();
        for (Object key : map.keySet()) {
            try {
                json.put((String) key, map.get(key));
            } catch (JSONException e) {
            }
        }
        return json;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        JSONObject info = toJsonObject(conversionData);
        UseInfo useInfo = UseInfo.getInstance(context);
        UseType nUseType = UseType.Type_Quqntity;
        ChannelUseType nChannelUseType = ChannelUseType.Type_GAUser;
        boolean newUsed = false;
        try {
            // When from_channel is absent, toString throws and the catch leaves newUsed false.
            newUsed = Boolean.parseBoolean(conversionData.get("from_channel").toString());
        }catch (Exception e) {
        }
        Object installmediaSource = conversionData.get("from_boundleId");
        Object mediaSource = conversionData.get("media_source");
        Object agency = conversionData.get("agency");
        Object is_fb = conversionData.get("is_fb");
        Object campaign = conversionData.get("campaign");
        if (!isEmpty(is_fb) && "Facebook Ads".equals(mediaSource)){
            // Pattern.matches needs the whole campaign to match, so "xm1_a" gives Type_FBUser
            // (priority 6) while "spring" or an empty campaign gives Type_NonFBUser (priority 5).
            if (isEmpty(campaign) || !Pattern.matches("xm.*_.*", campaign.toString())){
                nUseType = UseType.Type_BuyingUser;
                nChannelUseType = ChannelUseType.Type_NonFBUser;
            }else {
                nUseType = UseType.Type_BuyingUser;
                nChannelUseType = ChannelUseType.Type_FBUser;
            }
        }else if ("googleadwords_int".equals(mediaSource) && isEmpty(agency)){
            nUseType = UseType.Type_BuyingUser;
            nChannelUseType = ChannelUseType.Type_AdwordsUser;
        }else if (!isEmpty(agency) && (isEmpty(mediaSource) || "googleadwords_int".equals(mediaSource))){
            nUseType = UseType.Type_BuyingUser;
            nChannelUseType = ChannelUseType.Type_NonAdwordsUser;
        }else if (isEmpty(mediaSource) || mediaSource.equals("googleadwords_int") || mediaSource.equals("Facebook Ads")) {
            nUseType = UseType.Type_Quqntity;
            if (!newUsed && !isEmpty(installmediaSource))
                nChannelUseType = ChannelUseType.Type_NonOriginCapUser;
            else if (newUsed && !isEmpty(installmediaSource))
                nChannelUseType = ChannelUseType.Type_OriginCapUser;
            else
                nChannelUseType = ChannelUseType.Type_OriginUser;
        }else {
            nUseType = UseType.Type_BuyingUser;
            nChannelUseType = ChannelUseType.Type_GAUser;
        }

        // a stored channel type is only replaced by one of higher priority
        boolean hasChange = false;
        // Strictly greater, so an equal type keeps the stored values; a fresh install reads
        // Type_UnknowUser (-2), which any result here beats, while a stored Type_FBUser (6) is
        // never replaced.
        if (nChannelUseType.getPriority() > useInfo.channelUseType.getPriority()){
            useInfo.campaign = isEmpty(campaign) ? "" : campaign.toString();
            useInfo.mediaSource = isEmpty(mediaSource) ? "" : mediaSource.toString();
            useInfo.useType = nUseType;
            useInfo.channelUseType = nChannelUseType;
            // Writes the same keys UseInfo reads on construction, so a later instance starts from
            // this type; apply writes asynchronously.
            useInfo.context.getSharedPreferences("af_use_info", Context.MODE_MULTI_PROCESS).edit().putString("Campaign",useInfo.campaign).putString("mediaSource", useInfo.mediaSource).putInt("UseType", useInfo.useType.getValue()).putInt("ChannelUseType",useInfo.channelUseType.getValue()).apply();
            hasChange = true;
        }
        if (hasChange) {
            synchronized (lock) {
                for (Priority i : listeners) {
                    i.onChannelChanged();
                }
            }
            String url = "";
            // Missing keys come back as the text null, which is what the payload carries.
            String referrer = getParamValue(conversionData, "referrer", null);
            String channel = getParamValue(conversionData, "agency", null);
            String conversion = info.toString();
            ChannelUseType type = useInfo.getChannelUseType();
            // After the update above this equals nChannelUseType, so the url follows the type just
            // chosen.
            if (type==ChannelUseType.Type_NonFBUser || type==ChannelUseType.Type_FBUser){
                url = (new StringBuilder()).append("utm_source=").append("fb").append("&utm_medium=").append("banner").append("&utm_campaign=").append(getParamValue(conversionData, "campaign", null)).append("&ckey_channel=").append(getParamValue(conversionData, "adset", "adset_name")).append("&tkey_click_id=").append(getParamValue(conversionData, "adgroup", "adgroup_name")).toString();
            } else if (type==ChannelUseType.Type_AdwordsUser || type==ChannelUseType.Type_NonAdwordsUser){
                url = (new StringBuilder()).append("utm_source=").append("adwords").append("&utm_medium=").append("banner").append("&utm_campaign=").append(getParamValue(conversionData, "campaign", null)).append("&ckey_channel=").append("&tkey_click_id=").toString();
                if (type==ChannelUseType.Type_AdwordsUser) channel = "null";
            } else if (type==ChannelUseType.Type_GAUser){
                // GA users take utm_source from pid, falling back to media_source.
                url = new StringBuilder().append("utm_source=").append(getParamValue(conversionData, "pid", "media_source")).append("&utm_medium=").append("banner").append("&utm_campaign=").append(getParamValue(conversionData, "campaign", null)).append("&tkey_click_id=").append(getParamValue(conversionData, "transaction_id",null)).append("&ckey_channel=").toString();
            }else {
                // The organic types carry only utm_source, taken from media_source with pid as
                // fallback.
                url = new StringBuilder().append("utm_source=").append(getParamValue(conversionData, "media_source", "pid")).toString();
            }
            Payload payload = new Payload();
            payload.conversionData=conversion;
            payload.agency=channel;
            payload.utmParams=url;
            payload.referrer=referrer;
            ((Sender) dispatcher).send(payload);
        }
        // Copying the field first means a change to buyTypeListener after the check cannot alter
        // what is posted; this runs on every success, whether or not the type changed.
        final BuyTypeListener listener = buyTypeListener;
        if (listener != null) {
            mainHandler.post(listener::reportBuyTypeTime);
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        reportError(-1, errorMessage);
    }

    /**
     * Code -1 marks a conversion data failure and -2 an attribution failure; String.valueOf turns
     * a null message into the text null.
     */
    private void reportError(final int code, final String errorMessage) {
        final AttributionListener listener = attributionListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onError(code, String.valueOf(errorMessage)));
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        toJsonObject(conversionData).toString();
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        reportError(-2, errorMessage);
    }
}
