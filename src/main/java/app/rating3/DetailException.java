/*
 * A checked exception whose message constructor passes the detail message and a fixed notice to
 * j_2.f, and uses the result as its message.
 */
package app.rating3;

import androidx.annotation.NonNull;

import u3.j_2;

public class DetailException extends Exception {
    @Deprecated
    public DetailException() {
    }

    public DetailException(@NonNull String detailMessage) {
        super(j_2.f(detailMessage, "Detail message must not be empty"));
    }

}
