/*
 * Request whose response bytes become a String, decoded with the charset named in the Content-Type
 * header or ISO-8859-1 when none is given. The decoded string goes first to listener.c and then to
 * the callback. Headers and body come straight from the constructor arguments.
 */
package app.common;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import app.common.h0_2;
import app.ads2.d6_2;
import app.ads2.d80;
import app.ads2.o7_2;
import app.ads2.r6_2;
import app.ads2.r80;
import app.ads2.u6_2;
import app.ads2.y6_2;
import app.ads2.z6_2;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public final class StringRequest extends u6_2 {
  public final Object lock = new Object();

  @GuardedBy("mLock")
  @Nullable
  public final h0_2 callback;

  public final byte[] body;
  public final Map headers;
  public final d80 listener;

  public StringRequest(int method, String str, h0_2 callback, y6_2 error, byte[] postBody, Map params, d80 listener) {
    super(method, str, error);
    this.body = postBody;
    this.headers = params;
    this.listener = listener;
    this.callback = callback;
  }

  /**
   * Example: "text/html; charset=UTF-8" splits on ";" into two parts; the second trims to
   * "charset=UTF-8", splits into ["charset", "UTF-8"] and selects UTF-8. Only parts after the
   * first ";" are checked, the key match is case-sensitive, and the first match wins.
   */
  @Override // f4.u6_2
  public final z6_2 a(r6_2 response) {
      String str;
      try {
          byte[] bArr = response.b;
          Map map = response.c;
          String str2 = "ISO-8859-1";
          if (map != null) {
              String str3 = (String) map.get("Content-Type");
              if (str3 != null) {
                  String[] strArrSplit = str3.split(";", 0);
                  for (int i = 1; i < strArrSplit.length; i++) {
                      String[] strArrSplit2 = strArrSplit[i].trim().split("=", 0);
                      if (strArrSplit2.length == 2 && strArrSplit2[0].equals("charset")) {
                          str2 = strArrSplit2[1];
                          break;
                      }
                  }
              }
          }
          str = new String(bArr, str2);
      } catch (UnsupportedEncodingException e) {
          str = new String(response.b);
      }
      return new z6_2(str, o7_2.b(response));
  }

    @Override // f4.u6_2
    public final Map c() throws d6_2 {
        // A null header map is returned as an empty immutable map, so callers never receive null.
        Map map = this.headers;
        return (map == null) ? Collections.emptyMap() : map;
    }

    @Override // f4.u6_2
    public final void e(Object response) {
        String str = (String) response;
        this.listener.c(str);
        r80 r80Var;
        // The callback reference is read under the lock but called after it is released, so the
        // lock is not held while the callback runs.
        synchronized (this.lock) { // Lock for the callback
            r80Var = this.callback;
        }
        r80Var.a(str);
    }


    @Override // f4.u6_2
    public final byte[] m() throws d6_2 {
        byte[] bArr = this.body;
        return bArr == null ? null : bArr;
    }
}
