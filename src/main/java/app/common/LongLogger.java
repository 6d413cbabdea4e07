package app.common;

import app.ads2.e80;
import app.ads2.iw1;
import app.ads2.sr;

public final class LongLogger extends e80 {

  public static boolean isLoggingEnabled() {
    return e80.g(2) && (Boolean) sr.a.e();
  }

  /**
   * Returns early unless logging is enabled and the message exceeds 4000 characters.
   */
  public static void logLongMessage(String str) {
    if (!isLoggingEnabled() || str == null || str.length() <= 4000) {
      return;
    }
    // The split chunks are walked, but nothing is logged per chunk.
    for (String chunk : (Iterable<String>) (iw1) e80.a.c(str)) {
    }
  }
}
