package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin null and equality checks that the adjust panel's Java listeners call, under the names
 * they use.
 */
public final class RuntimeChecks {
    private RuntimeChecks() {
    }

    /** Throws when a lambda's captured owner (its "this$0") is null. */
    public static void checkParameterNotNull(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Throws when a value the code relies on is null. */
    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean valuesEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
