/*
 * Stores an event-time value, one argument and a kind code so that a listener call can run later
 * through invoke. invoke casts the argument by kind and passes it, together with the listener cast
 * to b_2, to one of two static methods on a.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.l.p_2;

public final class c_2 implements p_2.a {

    /**
     * Kind code read only in invoke; 0 picks the first branch and any other value picks the
     * second.
     */
    public final int c;
    public final b_2.a d;
    public final Object e;

    public c_2(b_2.a eventTime, Exception exception, int kind) {
        this.c = kind;
        this.d = eventTime;
        this.e = exception;
    }

    @Override // com.applovin.exoplayer2.l.p_2.a
    public final void invoke(Object listener) {
        int kind = this.c;
        Object argument = this.e;
        b_2.a eventTime = this.d;
        // kind selects which callback receives the stored argument
        switch (kind) {
            case 0:
                // kind 0 casts the argument to Exception; an argument of another type throws
                // ClassCastException here, not at construction.
                a.K(eventTime, (Exception) argument, (b_2) listener);
                break;
            default:
                // Every other kind, for example 1 or -1, casts the stored argument to ak instead.
                a.g0(eventTime, (ak) argument, (b_2) listener);
                break;
        }
    }
}
