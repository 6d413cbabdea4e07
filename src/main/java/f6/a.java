package f6;

/**
 * Fallback encoder used when no encoder is registered for a value's type.
 */
public final class a implements d6.e_2 {
    public static final a a = new a();

    /**
     * Always throws, so reaching this encoder means no encoder matched the value's runtime type.
     */
    @Override
    public void a(Object obj, Object context) {
        throw new d6.c_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
