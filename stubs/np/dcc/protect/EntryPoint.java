// Stand-in for np.dcc.protect.EntryPoint (the DCC code-protection runtime) in this build.
// The protector moved HomeActivity's method bodies into a native library that is not available;
// those bodies are written in Kotlin here, so there is no native code to register and stub() only
// records which protected class asked for it.
package np.dcc.protect;

import java.util.HashSet;
import java.util.Set;

public final class EntryPoint {
    private static final Set<Integer> registered = new HashSet<>();

    private EntryPoint() {
    }

    public static synchronized void stub(int classIndex) {
        registered.add(classIndex);
    }

    public static synchronized boolean isRegistered(int classIndex) {
        return registered.contains(classIndex);
    }
}
