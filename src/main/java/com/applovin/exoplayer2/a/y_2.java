package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.l.p_2;

/**
 * A deferred listener call that holds an event time and one argument. invoke forwards both,
 * together with the listener.
 */
public final class y_2 implements p_2.a {

    public final int c;
    public final b_2.a d;
    public final Object e;

    public y_2(b_2.a eventTime, Object argument, int kind) {
        this.c = kind;
        this.d = eventTime;
        this.e = argument;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a
    public final void invoke(Object listener) {
        int kind = this.c;
        Object argument = this.e;
        b_2.a eventTime = this.d;
        // kind selects which callback receives the stored argument
        switch (kind) {
            case 0:
                a.s(eventTime, (e_2) argument, (b_2) listener);
                break;
            // Kind 0 expects an e_2 and any other kind an ac_2. A mismatched pair throws
            // ClassCastException only when invoked.
            default:
                a.V(eventTime, (ac_2) argument, (b_2) listener);
                break;
        }
    }
}
