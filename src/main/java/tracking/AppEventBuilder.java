/*
 * Collects app, attribution and device fields for one app event and hands them to a PayloadSender.
 * Callers get a builder from Tracker.newAppEventBuilder, which wires the sender and event config.
 * They then chain the setters or assign the public fields, and call send. The three setters store
 * the literal text "NULL" for a null argument, so such a field counts as non-empty and reaches the
 * payload, while fields never set stay null and are skipped.
 */
package tracking;

import android.content.Context;
import android.text.TextUtils;

import payload.AppEventPayload;
import upload.EventConfig;
import upload.PayloadSender;

public class AppEventBuilder {
    public EventConfig eventBuilder = new EventConfig();
    public PayloadSender sender;
    public String channel;
    public String campaign;
    public String appKey;
    public String deviceId;
    public String idfa;
    public String appName;
    public String afId;
    public String mediaSource;
    public String appVersion;

    /**
     * The sender is bound to the given context here; its config and listener are assigned later by
     * Tracker.newAppEventBuilder, so a builder built directly keeps whatever config PayloadSender
     * starts with.
     */
    public AppEventBuilder(Context context) {
         sender = new PayloadSender(context);
    }

    public AppEventBuilder setDeviceId(String pdeviceId) {
        if (pdeviceId == null) {
            this.deviceId = "NULL";
        } else {
            this.deviceId = pdeviceId;
        }
        return this;
    }

    public AppEventBuilder setAppVersion(String pappVersion) {
        if (pappVersion == null) {
            this.appVersion = "NULL";
        } else {
            this.appVersion = pappVersion;
        }
        return this;
    }

    public AppEventBuilder setAppKey(String pappKey) {
        if (pappKey == null) {
            this.appKey = "NULL";
        } else {
            this.appKey = pappKey;
        }
        return this;
    }

    /**
     * Each field is copied only when TextUtils.isEmpty is false, so null and "" both leave the
     * payload's own default. For example, appKey="k1" with appName=null sets only appKey of those
     * two, while setDeviceId(null) stores "NULL" and sends that text.
     */
    public void send() {
        AppEventPayload appEventPayload = new AppEventPayload();
        if (!TextUtils.isEmpty(appKey)) {
            appEventPayload.appKey = appKey;
        }
        if (!TextUtils.isEmpty(appVersion)) {
            appEventPayload.appVersion = appVersion;
        }
        if (!TextUtils.isEmpty(appName)) {
            appEventPayload.appName = appName;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            appEventPayload.deviceId = deviceId;
        }
        if (!TextUtils.isEmpty(campaign)) {
            appEventPayload.campaign = campaign;
        }
        if (!TextUtils.isEmpty(mediaSource)) {
            appEventPayload.mediaSource = mediaSource;
        }
        if (!TextUtils.isEmpty(channel)) {
            appEventPayload.channel = channel;
        }
        if (!TextUtils.isEmpty(afId)) {
            appEventPayload.afId = afId;
        }
        if (!TextUtils.isEmpty(idfa)) {
            appEventPayload.idfa = idfa;
        }
        sender.send(appEventPayload);
    }

}
