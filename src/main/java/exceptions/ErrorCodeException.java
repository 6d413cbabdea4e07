/*
 * Checked exception that carries an integer code beside its message; both constructors pass the
 * message through Checks.checkNotEmpty before the superclass constructor runs, and getCode returns
 * the stored code.
 */
package exceptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import preconditions.Checks;

public class ErrorCodeException extends Exception {
    private final int code;

    public ErrorCodeException(@NonNull String message, int code) {
        super(Checks.checkNotEmpty(message, "Provided message must not be empty."));
        this.code = code;
    }

    public ErrorCodeException(@NonNull String message, int code, @Nullable Throwable cause) {
        super(Checks.checkNotEmpty(message, "Provided message must not be empty."), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
