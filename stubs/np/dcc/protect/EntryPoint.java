// Stand-in for np.dcc.protect.EntryPoint (the DCC code-protection runtime).
// The protector moved HomeActivity's method bodies into a native library that is not available;
// those bodies are written in Kotlin here, so there is no native code to register and stub() does
// nothing.
package np.dcc.protect;

public final class EntryPoint {
    private EntryPoint() {
    }

    public static void stub(int classIndex) {
    }
}
