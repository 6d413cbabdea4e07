/*
 * Holds one statistics entry (an id, a JSON body, a timestamp, a protocol type and a status) and
 * turns it back into a JSON string. Records built from values or from a request get a fresh random
 * UUID as their id. The no-argument constructor leaves every field at its default.
 */
package app.statistics;

import androidx.annotation.NonNull;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import request.StatisticsRequest;

/**
 * 统计信息的最小存储结点
 */
public class StatisticsRecord {
    //记录Id
    public String recordId;
    //正文的Json字符串
    public String json;
    //时间戳
    public long timestamp;
    //协议类型
    public int protocol;
    /**
     * This 0 matches the column default added on upgrade and the status given to records built
     * from a request.
     */
    public int status = 0;

    public StatisticsRecord() {
    }

    public StatisticsRecord(String json, long timestamp, int protocol, int status) {
        this.recordId = UUID.randomUUID().toString();
        this.json = json;
        this.timestamp = timestamp;
        this.protocol = protocol;
        this.status = status;
    }

    public StatisticsRecord(StatisticsRequest request) {
        this.recordId = UUID.randomUUID().toString();
        this.json = request.getBody().toString();
        // The record is stamped with its creation time in epoch milliseconds, not with any time
        // the request carries.
        this.timestamp = System.currentTimeMillis();
        this.protocol = request.getProtocol();
        this.status = 0;
    }

    @NonNull
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", recordId);
            jsonObject.put("status", status);
            jsonObject.put("protocol", protocol);
            jsonObject.put("json", json);
            jsonObject.put("timestamp", timestamp);
            return jsonObject.toString();
        } catch (JSONException e) {
            // If building the JSON fails, this returns Object's default class-and-hash string
            // instead of propagating the exception.
            return super.toString();
        }
    }
}
