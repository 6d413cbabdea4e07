/*
 * Declares the contract for a store of state: typed getters and setters for times, counts, levels,
 * modes and flags, string entries by key, a k70 config, a JSON snapshot of the state and an
 * operation that clears it.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.k70;

import org.json.JSONObject;

public interface AdStateStore {
  long getExpiryTime();

  int getCode();

  long getFirstLaunchTime();

  int getLevel();

  long getLastUpdateTime();

  k70 getConfig();

  /**
   * Marked nullable, so callers must handle a null result for any key.
   */
  @Nullable
  String getString(@NonNull String key);

  int getSessionCount();

  JSONObject toJson();

  boolean isEnabled();

  void clearSettings();

  void setFlag(boolean flag);

  void setStartTime(long startTime);

  void setVisible(boolean visible);

  void setDuration(long duration);

  void setActive(boolean active);

  void setPriority(int priority);

  void putString(@NonNull String key, @NonNull String key1);

  void putStringWithFlag(String key, String key2, boolean flag);

  void setCount(int count);

  void setMode(int mode);

  void setTimestamp(long timestamp);

  void setLimit(int limit);
}
