package callback;

import java.util.ArrayList;

import app.statistics.StatisticsRecord;

/**
 * Result of one statistics upload: onSuccess when the server took the records, onError when it
 * answered with an error code, onFailure when it could not be reached.
 */
public interface UploadCallback {
    void onFailure(String errorCode, String errorMessage);

    void onSuccess(boolean isNormalCode, ArrayList<StatisticsRecord> events);

    void onError(boolean isNormalCode, String errorCode, String errorMessage);
}
