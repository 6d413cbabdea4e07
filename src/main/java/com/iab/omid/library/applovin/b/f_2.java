/*
 * Holds one shared instance that records the last volume given to a(float) and pushes that value
 * to getAdSessionStatePublisher() of each element returned by e().c(). a(Context) must run before
 * b() or c(), since only it assigns field e, which both call. b() registers this object with
 * b_2.a() before calling its b(), TreeWalker's a() and e.a(), while c() calls TreeWalker's b(),
 * then b_2.a().c() and e.b().
 */
package com.iab.omid.library.applovin.b;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.applovin.walking.TreeWalker;

import java.util.Iterator;

public class f_2 implements com.iab.omid.library.applovin.a.c_2, b_2.a {
    private static f_2 a_4;
    private com.iab.omid.library.applovin.a.d e;
    private float b = 0.0F;
    private final com.iab.omid.library.applovin.a.e_2 c;
    private final com.iab.omid.library.applovin.a.b_2 d;
    private a f;

    public f_2(com.iab.omid.library.applovin.a.e_2 eFactory, com.iab.omid.library.applovin.a.b_2 settingsProvider) {
        this.c = eFactory;
        this.d = settingsProvider;
    }

    /**
     * Built on the first call from new b_2 and e_2 objects; every later call returns that same
     * instance.
     */
    public static f_2 a() {
        if (a_4 == null) {
            com.iab.omid.library.applovin.a.b_2 settingsProvider = new com.iab.omid.library.applovin.a.b_2();
            com.iab.omid.library.applovin.a.e_2 eFactory = new com.iab.omid.library.applovin.a.e_2();
            a_4 = new f_2(eFactory, settingsProvider);
        }
        return a_4;
    }

    private a e() {
        if (f == null) {
            f = a.a();
        }
        return f;
    }

    @Override
    public void a(float volume) {
        this.b = volume;
        Iterator<com.iab.omid.library.applovin.adsession.a> adSessions = e().c().iterator();

        while (adSessions.hasNext()){
            adSessions.next().getAdSessionStatePublisher().a(volume);
        }
    }

    public void a(Context context) {
        com.iab.omid.library.applovin.a.a settings = d.a();
        // The no-argument Handler binds to the calling thread's Looper, so this needs a thread
        // that has one; each call replaces any earlier e.
        e = c.a(new Handler(), context, settings, this);
    }

    @Override
    public void a(boolean isUserActive) {
        if (isUserActive) {
            TreeWalker.getInstance().a();
        } else {
            TreeWalker.getInstance().c();
        }
    }

    public void b() {
        b_2.a().a(this);
        b_2.a().b();
        TreeWalker.getInstance().a();
        e.a();
    }

    public void c() {
        TreeWalker.getInstance().b();
        b_2.a().c();
        e.b();
    }

    public float d() {
        return b;
    }
}
