/*
 * A stateless object that serves two interfaces: a listener callback taking flags, and an
 * extractor factory.
 */
package com.applovin.exoplayer2.a;

import android.net.Uri;

import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.e.g.g_2;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;
import com.applovin.exoplayer2.l.m_2;
import com.applovin.exoplayer2.l.p_2;

import java.util.Map;

public final class p0_2 implements p_2.b_2, l_2 {
    /**
     * Both shared instances have no fields, so c and d behave identically.
     */
    public static final p0_2 c = new p0_2();
    public static final p0_2 d = new p0_2();

    @Override // com.applovin.exoplayer2.l.p_2.b_2
    public void invoke(Object listener, m_2 flags) {
        a.i0((b_2) listener, flags);
    }

    @Override // com.applovin.exoplayer2.e.l_2
    public h_2[] a(Uri uri, Map map) {
        // Passes itself to b0_2.a together with the uri and map, so that method can call back into
        // this object.
        return b0_2.a(this, uri, map);
    }

    @Override // com.applovin.exoplayer2.e.l_2
    public h_2[] createExtractors() {
        // Every call returns whatever g_2.g produces; this class adds no extractors of its own.
        return g_2.g();
    }
}
