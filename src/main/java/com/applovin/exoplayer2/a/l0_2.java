package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.e.a_2;
import com.applovin.exoplayer2.l.p_2;

/**
 * Wraps one object that serves either interface. invoke treats it as b_2.a, and timeUsToTargetTime
 * treats it as com.applovin.exoplayer2.e.p_2.
 */
public final class l0_2 implements p_2.a, a_2.d {

    public final Object c;

    public l0_2(Object target) {
        this.c = target;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a
    public void invoke(Object listener) {
        a.p((b_2.a) this.c, (b_2) listener);
    }

    @Override // com.applovin.exoplayer2.e.a_2.d
    public long timeUsToTargetTime(long timeUs) {
        // The conversion is delegated unchanged; if the wrapped object is not that type, the cast
        // throws ClassCastException.
        return ((com.applovin.exoplayer2.e.p_2) this.c).a(timeUs);
    }
}
