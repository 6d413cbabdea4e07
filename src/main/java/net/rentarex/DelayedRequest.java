package net.rentarex;

import java.util.ArrayList;

import app.statistics.StatisticsRecord;
import callback.UploadCallback;

/**
 * One queued statistics upload: the records it carries, where and what it posts, and who hears
 * the result. A 2xx answer is success; another answer is an error; no answer is a failure.
 */
public class DelayedRequest {
    public final boolean isFollowPush;
    public final ArrayList<StatisticsRecord> events;
    public final String url;
    public final String tag;
    public final String body;
    public final String method;
    public final HttpRequest httpRequest;
    public final UploadCallback callback;

    public DelayedRequest(boolean isFollowPush, ArrayList<StatisticsRecord> events, String url, String tag,
                          String body, String method, HttpRequest httpRequest, UploadCallback callback) {
        this.isFollowPush = isFollowPush;
        this.events = events;
        this.url = url;
        this.tag = tag;
        this.body = body;
        this.method = method;
        this.httpRequest = httpRequest;
        this.callback = callback;
    }

    public void run() {
        try {
            httpRequest.execute(url, method, body);
        } catch (Exception e) {
            callback.onFailure("-1", String.valueOf(e.getMessage()));
            return;
        }
        int code = httpRequest.responseCode;
        if (code >= 200 && code < 300) {
            callback.onSuccess(true, events);
        } else {
            callback.onError(false, String.valueOf(code), httpRequest.responseBody);
        }
    }
}
