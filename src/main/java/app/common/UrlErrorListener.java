/*
 * On a request error, logs the failing URL together with the error text through e80.e, then calls
 * errorHandler.a with null.
 */
package app.common;

import app.common.h0_2;
import app.ads2.c7_2;
import app.ads2.e80;
import app.ads2.y6_2;

public final class UrlErrorListener implements y6_2 {
  public final String url;
  public final h0_2 errorHandler;

  @Override // f4.y6_2
  public final void b(c7_2 volleyError) {
    e80.e("Failed to load URL: " + this.url + "\n" + volleyError.toString());
    this.errorHandler.a(null);
  }

  public UrlErrorListener(String url, h0_2 errorHandler) {
    this.url = url;
    this.errorHandler = errorHandler;
  }
}
