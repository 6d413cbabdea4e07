/*
 * A class of static methods only, each taking a b_2 listener first and, in all but I, a b_2.a
 * eventTime second. None reads its arguments, so calling one has no effect, returns nothing, and
 * accepts null for any argument without error. The class has no fields and keeps no state between
 * calls.
 */
package com.applovin.exoplayer2.a;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.ak;
import com.applovin.exoplayer2.am;
import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.g.a_2;
import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.h.j_2;
import com.applovin.exoplayer2.h.m_2;
import com.applovin.exoplayer2.display.o_2;
import com.applovin.exoplayer2.v_2;

import java.io.IOException;

// Empty listener callbacks.
public final class w0_2 {

    public static void A(b_2 listener, b_2.a eventTime, v_2 format, @Nullable h_2 evaluation) {
    }

    public static void B(b_2 listener, b_2.a eventTime, Exception error) {
    }

    public static void C(b_2 listener, b_2.a eventTime, Object value, long time) {
    }

    public static void D(b_2 listener, b_2.a eventTime, String name) {
    }

    @Deprecated
    public static void E(b_2 listener, b_2.a eventTime, String name, long time) {
    }

    public static void F(b_2 listener, b_2.a eventTime, String name, long time, long duration) {
    }

    public static void G(b_2 listener, b_2.a eventTime, boolean flag) {
    }

    @Deprecated
    public static void H(b_2 listener, b_2.a eventTime, boolean flag, int value) {
    }

    /**
     * The only method here without an eventTime parameter; it takes a player and an events value
     * instead, and ignores both.
     */
    public static void I(b_2 listener, an player, b_2.b_3 events) {
    }

    @Deprecated
    public static void J(b_2 listener, b_2.a eventTime) {
    }

    public static void K(b_2 listener, b_2.a eventTime, int value) {
    }

    public static void L(b_2 listener, b_2.a eventTime, int value, long time, long duration) {
    }

    @Deprecated
    public static void M(b_2 listener, b_2.a eventTime, int value, e_2 counters) {
    }

    public static void N(b_2 listener, b_2.a eventTime, e_2 counters) {
    }

    /**
     * O, a0 and v share this parameter list of loadInfo and mediaData, and all three ignore it in
     * the same way.
     */
    public static void O(b_2 listener, b_2.a eventTime, j_2 loadInfo, m_2 mediaData) {
    }

    @Deprecated
    public static void P(b_2 listener, b_2.a eventTime, v_2 format) {
    }

    public static void Q(b_2 listener, b_2.a eventTime, v_2 format, @Nullable h_2 evaluation) {
    }

    public static void R(b_2 listener, b_2.a eventTime, Exception error) {
    }

    public static void S(b_2 listener, b_2.a eventTime, String name) {
    }

    @Deprecated
    public static void T(b_2 listener, b_2.a eventTime, String name, long time) {
    }

    public static void U(b_2 listener, b_2.a eventTime, String name, long time, long duration) {
    }

    public static void V(b_2 listener, b_2.a eventTime, boolean flag) {
    }

    public static void W(b_2 listener, b_2.a eventTime, boolean flag, int value) {
    }

    @Deprecated
    public static void X(b_2 listener, b_2.a eventTime) {
    }

    public static void Y(b_2 listener, b_2.a eventTime, int value) {
    }

    public static void Z(b_2 listener, b_2.a eventTime, e_2 counters) {
    }

    @Deprecated
    public static void a(b_2 listener, b_2.a eventTime) {
    }

    public static void a0(b_2 listener, b_2.a eventTime, j_2 loadInfo, m_2 mediaData) {
    }

    public static void b(b_2 listener, b_2.a eventTime, float value) {
    }

    public static void b0(b_2 listener, b_2.a eventTime, Exception error) {
    }

    public static void c(b_2 listener, b_2.a eventTime, int value) {
    }

    public static void c0(b_2 listener, b_2.a eventTime, boolean flag) {
    }

    public static void d(b_2 listener, b_2.a eventTime, int first, int second) {
    }

    public static void d0(b_2 listener, b_2.a eventTime) {
    }

    /**
     * The widest deprecated signature here, with three ints and a float; none of them is checked
     * or stored.
     */
    @Deprecated
    public static void e(b_2 listener, b_2.a eventTime, int first, int second, int third, float ratio) {
    }

    @Deprecated
    public static void e0(b_2 listener, b_2.a eventTime, int value) {
    }

    public static void f(b_2 listener, b_2.a eventTime, int value, long time) {
    }

    public static void f0(b_2 listener, b_2.a eventTime, e_2 counters) {
    }

    public static void g(b_2 listener, b_2.a eventTime, int value, long time, long duration) {
    }

    public static void g0(b_2 listener, b_2.a eventTime, Exception error) {
    }

    @Deprecated
    public static void h(b_2 listener, b_2.a eventTime, int value, e_2 counters) {
    }

    @Deprecated
    public static void h0(b_2 listener, b_2.a eventTime, boolean flag) {
    }

    @Deprecated
    public static void i(b_2 listener, b_2.a eventTime, int value, v_2 format) {
    }

    public static void i0(b_2 listener, b_2.a eventTime) {
    }

    @Deprecated
    public static void j(b_2 listener, b_2.a eventTime, int value, String name, long time) {
    }

    public static void j0(b_2 listener, b_2.a eventTime, int value) {
    }

    public static void k(b_2 listener, b_2.a eventTime, long time) {
    }

    public static void k0(b_2 listener, b_2.a eventTime, boolean flag) {
    }

    public static void l(b_2 listener, b_2.a eventTime, long time, int count) {
    }

    public static void l0(b_2 listener, b_2.a eventTime) {
    }

    public static void m(b_2 listener, b_2.a eventTime, @Nullable ab_2 item, int reason) {
    }

    public static void m0(b_2 listener, b_2.a eventTime, int value) {
    }

    public static void n(b_2 listener, b_2.a eventTime, ac_2 data) {
    }

    public static void n0(b_2 listener, b_2.a eventTime) {
    }

    public static void o(b_2 listener, b_2.a eventTime, ak error) {
    }

    public static void o0(b_2 listener, b_2.a eventTime) {
    }

    public static void p(b_2 listener, b_2.a eventTime, am parameters) {
    }

    public static void q(b_2 listener, b_2.a eventTime, an.a commands) {
    }

    /**
     * Receives two positions and a reason but does not compare or keep them, so the order of
     * oldPosition and newPosition has no effect.
     */
    public static void r(b_2 listener, b_2.a eventTime, an.e_2 oldPosition, an.e_2 newPosition, int reason) {
    }

    public static void s(b_2 listener, b_2.a eventTime, e_2 counters) {
    }

    public static void t(b_2 listener, b_2.a eventTime, a_2 metadata) {
    }

    public static void u(b_2 listener, b_2.a eventTime, ad_2 groups, com.applovin.exoplayer2.j.h_2 selections) {
    }

    public static void v(b_2 listener, b_2.a eventTime, j_2 loadInfo, m_2 mediaData) {
    }

    /**
     * Takes the same load arguments as v plus an IOException and a flag; the exception is only
     * received, never thrown, wrapped or logged.
     */
    public static void w(b_2 listener, b_2.a eventTime, j_2 loadInfo, m_2 mediaData, IOException error, boolean flag) {
    }

    public static void x(b_2 listener, b_2.a eventTime, m_2 mediaData) {
    }

    /**
     * The size argument is ignored, so a null size causes no failure here.
     */
    public static void y(b_2 listener, b_2.a eventTime, o_2 size) {
    }

    /**
     * Deprecated single-format callback, alongside P; it has the same effect as its non-deprecated
     * neighbours, which is none.
     */
    @Deprecated
    public static void z(b_2 listener, b_2.a eventTime, v_2 format) {
    }
}
