package app.encoders;

/**
 * Builds a new ProviderService for each RequestData key passed to a.
 */
public final class ComponentFactory extends u6.e_2 {
    @Override // u6.e_2
    public final Object a(Object key) {
        // A key that is not RequestData fails here with ClassCastException.
        RequestData from = (RequestData) key;
        // Reading the static field makes sure the service class is initialised first.
        Object lock = ProviderService.LOCK;
        u6.i_2 app = u6.i_2.c();
        ResolverWrapper resolver = new ResolverWrapper(u6.i_2.c().b(), from);
        String name = from.b();
        return new ProviderService(
                app.b(),
                app.a(u6.m_2.class),
                resolver,
                name
        );
    }
}
