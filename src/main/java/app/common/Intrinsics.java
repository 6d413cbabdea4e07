/*
 * Static helpers for null checks, null-safe comparison, string building and interleaving,
 * HMAC-SHA256 setup and opening the app's store listing, plus four unrelated interface
 * implementations. Most null checks build an exception, pass it through distillAndThrow to strip
 * this class's frames from its trace, then throw it, so the trace starts at the calling code. k
 * registers model classes with a builder, zza_2 returns a value reached through ma_2.d, a()
 * creates a single-thread executor and apply turns cursor rows into built objects. Static fields
 * hold a marker object, three separately created instances and a byte table.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.google.android.play.core.assetpacks.a2_2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import k4.ma_2;

import logging.EventLogger;

import app.model2.a3_2;
import app.model2.a4_2;
import app.model2.a5_2;
import app.model2.a6_2;
import app.model2.a7_2;
import app.model2.a8_2;
import app.model2.a9_2;
import app.model2.b2_2;
import app.model2.b3_2;
import app.model2.b4_2;
import app.model2.b5_2;
import app.model2.b6_2;
import app.model2.b7_2;
import app.model2.b8_2;
import app.model2.b9_2;
import app.model2.c2_2;
import app.model2.c3_2;
import app.model2.c4_2;
import app.model2.c5_2;
import app.model2.c6_2;
import app.model2.c7_2;
import app.model2.c8_2;
import app.model2.c9_2;
import app.model2.d2_2;
import app.model2.d3_2;
import app.model2.d4_2;
import app.model2.d5_2;
import app.model2.d6_2;
import app.model2.d7_2;
import app.model2.d8_2;
import app.model2.d9_2;
import app.model2.e2_2;
import app.model2.e3_2;
import app.model2.e4_2;
import app.model2.e5_2;
import app.model2.e6_2;
import app.model2.e7_2;
import app.model2.e8_2;
import app.model2.e9_2;
import app.model2.f2_2;
import app.model2.f3_2;
import app.model2.f4_2;
import app.model2.f5_2;
import app.model2.f6_2;
import app.model2.f7;
import app.model2.f8_2;
import app.model2.f9;
import app.model2.g2_2;
import app.model2.g3_2;
import app.model2.g4_2;
import app.model2.g5_2;
import app.model2.g6_2;
import app.model2.g7_2;
import app.model2.g8_2;
import app.model2.g9_2;
import app.model2.h2_2;
import app.model2.h3_2;
import app.model2.h4_2;
import app.model2.h5_2;
import app.model2.h6_2;
import app.model2.h7_2;
import app.model2.h8_2;
import app.model2.h9_2;
import app.model2.i2_2;
import app.model2.i3_2;
import app.model2.i4_2;
import app.model2.i5_2;
import app.model2.i6_2;
import app.model2.i9_2;
import app.model2.j2_2;
import app.model2.j3_2;
import app.model2.j4_2;
import app.model2.j5_2;
import app.model2.j6_2;
import app.model2.j8_2;
import app.model2.j9_2;
import app.model2.k3_2;
import app.model2.k4_2;
import app.model2.k5_2;
import app.model2.k6_2;
import app.model2.k8_2;
import app.model2.k9_2;
import app.model2.l2_2;
import app.model2.l4_2;
import app.model2.l5_2;
import app.model2.l8_2;
import app.model2.l9_2;
import app.model2.m2_2;
import app.model2.m3_2;
import app.model2.m4_2;
import app.model2.m5_2;
import app.model2.m6_2;
import app.model2.m7_2;
import app.model2.m8_2;
import app.model2.m9_2;
import app.model2.n2_2;
import app.model2.n3_2;
import app.model2.n4_2;
import app.model2.n5_2;
import app.model2.n6_2;
import app.model2.n7_2;
import app.model2.n8_2;
import app.model2.n9_2;
import app.model2.o2;
import app.model2.o3_2;
import app.model2.o4_2;
import app.model2.o5_2;
import app.model2.o6_2;
import app.model2.o7_2;
import app.model2.o8_2;
import app.model2.o9_2;
import app.model2.p2_2;
import app.model2.p3_2;
import app.model2.p4_2;
import app.model2.p5_2;
import app.model2.p6_2;
import app.model2.p7_2;
import app.model2.p8_2;
import app.model2.p9_2;
import app.model2.q2_2;
import app.model2.q3_2;
import app.model2.q4_2;
import app.model2.q5_2;
import app.model2.q6_2;
import app.model2.q7_2;
import app.model2.q8_2;
import app.model2.r2_2;
import app.model2.r3_2;
import app.model2.r4_2;
import app.model2.r5_2;
import app.model2.r6_2;
import app.model2.r7_2;
import app.model2.r8_2;
import app.model2.s2_2;
import app.model2.s3_2;
import app.model2.s4_2;
import app.model2.s5_2;
import app.model2.s6_2;
import app.model2.s7_2;
import app.model2.s8_2;
import app.model2.t2_2;
import app.model2.t3_2;
import app.model2.t4_2;
import app.model2.t5_2;
import app.model2.t6_2;
import app.model2.t7_2;
import app.model2.t8_2;
import app.model2.u2_2;
import app.model2.u3_2;
import app.model2.u4_2;
import app.model2.u5_2;
import app.model2.u7_2;
import app.model2.u8_2;
import app.model2.v1_2;
import app.model2.v2_2;
import app.model2.v3_2;
import app.model2.v4_2;
import app.model2.v5_2;
import app.model2.v7_2;
import app.model2.v8_2;
import app.model2.w1_2;
import app.model2.w2_2;
import app.model2.w3_2;
import app.model2.w4_2;
import app.model2.w5_2;
import app.model2.w7_2;
import app.model2.x1_2;
import app.model2.x2_2;
import app.model2.x3_2;
import app.model2.x4_2;
import app.model2.x5_2;
import app.model2.x7_2;
import app.model2.x8_2;
import app.model2.y1_2;
import app.model2.y2_2;
import app.model2.y3_2;
import app.model2.y4_2;
import app.model2.y5_2;
import app.model2.y7_2;
import app.model2.y8_2;
import app.model2.z1_2;
import app.model2.z2_2;
import app.model2.z3_2;
import app.model2.z4_2;
import app.model2.z5_2;
import app.model2.z6_2;
import app.model2.z7_2;
import app.model2.z8_2;

/**
 * The class has no instance fields, so its instances differ only by identity and any of them
 * serves each interface method the same way.
 */
public class Intrinsics implements s5.e0_2, e6.a, r2.n_2.b_2, t4.b1_2 {

  /**
   * One shared object labelled NO_DECISION; because only this instance exists, holders can test
   * for it by reference.
   */
  public static final Object noDecision = new fe.q_2("NO_DECISION");
  /**
   * Typed as e6.a for use where only the registration interface is needed; this and the next two
   * fields are three distinct objects.
   */
  public static final e6.a defaultInstance = new Intrinsics();
  public static final Intrinsics instance = new Intrinsics();
  public static final Intrinsics sharedInstance = new Intrinsics();
  // Standard Base64 alphabet: A-Z, a-z, 0-9, '+', '/'
  public static final byte[] BASE64_ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
          83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
          113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

  /**
   * Makes one builder.a call per pair, passing a model class and the static instance from its
   * companion class; a new model type needs its own line here, and a class left out gets no
   * pairing from this method.
   */
  public void k(e6.b_2 builder) {
      builder.a(m7_2.class, z3_2.a);
      builder.a(x8_2.class, o5_2.a);
      builder.a(n7_2.class, a4_2.a_4);
      builder.a(q7_2.class, c4_2.a_4);
      builder.a(o7_2.class, b4_2.a_4);
      builder.a(p7_2.class, d4_2.a_4);
      builder.a(q6_2.class, h3_2.a_4);
      builder.a(p6_2.class, g3_2.a_4);
      builder.a(c7_2.class, s3_2.a_4);
      builder.a(u8_2.class, i5_2.a_4);
      builder.a(o6_2.class, f3_2.a_4);
      builder.a(n6_2.class, e3_2.a_4);
      builder.a(w7_2.class, l4_2.a_4);
      builder.a(p9_2.class, o3_2.a_4);
      builder.a(a7_2.class, q3_2.a_4);
      builder.a(z6_2.class, n3_2.a);
      builder.a(x7_2.class, m4_2.a_4);
      builder.a(r8_2.class, f5_2.a_4);
      builder.a(s8_2.class, g5_2.a_4);
      builder.a(u7_2.class, j4_2.a_4);
      builder.a(o9_2.class, o2.a_4);
      builder.a(v7_2.class, k4_2.a_4);
      builder.a(y7_2.class, n4_2.a_4);
      builder.a(b8_2.class, q4_2.a_4);
      builder.a(a8_2.class, p4_2.a_4);
      builder.a(z7_2.class, o4_2.a_4);
      builder.a(g8_2.class, v4_2.a_4);
      builder.a(h8_2.class, w4_2.a_4);
      builder.a(k8_2.class, y4_2.a_4);
      builder.a(j8_2.class, x4_2.a_4);
      builder.a(t7_2.class, i4_2.a_4);
      builder.a(l8_2.class, z4_2.a_4);
      builder.a(m8_2.class, a5_2.a_4);
      builder.a(n8_2.class, b5_2.a_4);
      builder.a(o8_2.class, c5_2.a_4);
      builder.a(q8_2.class, d5_2.a_4);
      builder.a(p8_2.class, e5_2.a_4);
      builder.a(f8_2.class, r4_2.a_4);
      builder.a(g7_2.class, x3_2.a_4);
      builder.a(d8_2.class, t4_2.a_4);
      builder.a(c8_2.class, s4_2.a_4);
      builder.a(e8_2.class, u4_2.a_4);
      builder.a(t8_2.class, h5_2.a_4);
      builder.a(b9_2.class, s5_2.a_4);
      builder.a(b6_2.class, t2_2.a_4);
      builder.a(z5_2.class, r2_2.a_4);
      builder.a(y5_2.class, q2_2.a_4);
      builder.a(a6_2.class, s2_2.a_4);
      builder.a(d6_2.class, v2_2.a_4);
      builder.a(c6_2.class, u2_2.a_4);
      builder.a(e6_2.class, w2_2.a_4);
      builder.a(f6_2.class, x2_2.a_4);
      builder.a(g6_2.class, y2_2.a_4);
      builder.a(h6_2.class, z2_2.a_4);
      builder.a(i6_2.class, a3_2.a_4);
      builder.a(o4.n1_2.class, j2_2.a_4);
      builder.a(o4.p1_2.class, m2_2.a_4);
      builder.a(o4.o1_2.class, l2_2.a_4);
      builder.a(e7_2.class, v3_2.a_4);
      builder.a(r6_2.class, i3_2.a_4);
      builder.a(o4.v0_2.class, o4.r1_2.a_4);
      builder.a(o4.u0_2.class, o4.s1_2.a_4);
      builder.a(s6_2.class, k3_2.a_4);
      builder.a(o4.x0_2.class, o4.t1_2.a_4);
      builder.a(o4.w0_2.class, o4.u1_2.a_4);
      builder.a(o4.b1_2.class, x1_2.a_4);
      builder.a(o4.a1_2.class, y1_2.a_4);
      builder.a(o4.z0_2.class, v1_2.a_4);
      builder.a(o4.y0_2.class, w1_2.a_4);
      builder.a(o4.d1_2.class, z1_2.a_4);
      builder.a(o4.c1_2.class, o4.a2_2.a_4);
      builder.a(o4.f1_2.class, b2_2.a_4);
      builder.a(o4.e1_2.class, c2_2.a_4);
      builder.a(o4.m1_2.class, h2_2.a_4);
      builder.a(o4.l1_2.class, i2_2.a_4);
      builder.a(o4.h1_2.class, d2_2.a_4);
      builder.a(o4.g1_2.class, e2_2.a_4);
      builder.a(o4.k1_2.class, f2_2.a_4);
      builder.a(o4.i1_2.class, g2_2.a_4);
      builder.a(j9_2.class, l5_2.a_4);
      builder.a(c9_2.class, j3_2.a_4);
      builder.a(g9_2.class, h4_2.a_4);
      builder.a(f9.class, g4_2.a_4);
      builder.a(d9_2.class, p3_2.a_4);
      builder.a(i9_2.class, k5_2.a_4);
      builder.a(h9_2.class, j5_2.a_4);
      builder.a(k9_2.class, m5_2.a_4);
      builder.a(e9_2.class, t3_2.a_4);
      builder.a(n9_2.class, u5_2.a_4);
      builder.a(m9_2.class, v5_2.a_4);
      builder.a(l9_2.class, t5_2.a_4);
      builder.a(v8_2.class, n5_2.a_4);
      builder.a(d7_2.class, u3_2.a_4);
      builder.a(h7_2.class, y3_2.a_4);
      builder.a(x5_2.class, p2_2.a_4);
      builder.a(b7_2.class, r3_2.a_4);
      builder.a(f7.class, w3_2.a_4);
      builder.a(t6_2.class, m3_2.a);
      builder.a(s7_2.class, f4_2.a_4);
      builder.a(r7_2.class, e4_2.a_4);
      builder.a(o4.t0_2.class, o4.q1_2.a_4);
      builder.a(y8_2.class, p5_2.a_4);
      builder.a(a9_2.class, r5_2.a_4);
      builder.a(z8_2.class, q5_2.a_4);
      builder.a(w5_2.class, n2_2.a_4);
      builder.a(m6_2.class, d3_2.a_4);
      builder.a(k6_2.class, c3_2.a_4);
      builder.a(j6_2.class, b3_2.a_4);
  }

    /**
     * A null box never matches; otherwise primitive == is used, so NaN never equals NaN while 0.0f
     * equals -0.0f.
     */
    public static boolean floatEquals(Float f, float f2) {
        return f != null && f.floatValue() == f2;
    }

    /**
     * Two nulls are equal, null against non-null is not, and anything else defers to obj.equals,
     * so a non-null obj decides the comparison.
     */
    public static boolean areEqual(Object obj, Object obj2) {
        if (obj == null) {
            return obj2 == null;
        }
        return obj.equals(obj2);
    }

    /**
     * Throws IllegalStateException whose message appends " must not be null", e.g. str "view"
     * gives "view must not be null".
     */
    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            IllegalStateException illegalState = new IllegalStateException(str + " must not be null");
            // distillAndThrow only trims the trace and returns the same object; the throw on the
            // next line is what raises it.
            distillAndThrow(illegalState, Intrinsics.class.getName());
            throw illegalState;
        }
    }

    /**
     * Same trimming as the others, but the NullPointerException carries no message.
     */
    public static void checkNotNullNoMessage(Object obj) {
        if (obj == null) {
            NullPointerException nullParam = new NullPointerException();
            distillAndThrow(nullParam, Intrinsics.class.getName());
            throw nullParam;
        }
    }

    /**
     * Uses str as the whole message, with no suffix added.
     */
    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullParam = new NullPointerException(str);
            distillAndThrow(nullParam, Intrinsics.class.getName());
            throw nullParam;
        }
    }

    /**
     * Same message form as checkNotNull, but raises NullPointerException instead of
     * IllegalStateException.
     */
    public static void checkNotNullWithSuffix(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullParam = new NullPointerException(str + " must not be null");
            distillAndThrow(nullParam, Intrinsics.class.getName());
            throw nullParam;
        }
    }

    /**
     * The message names the calling class and method, found by nonNullParamMessage from a fixed
     * stack depth.
     */
    public static void checkParameterNotNull(Object obj, String str) {
        if (obj == null) {
            NullPointerException nullParam = new NullPointerException(nonNullParamMessage(str));
            distillAndThrow(nullParam, Intrinsics.class.getName());
            throw nullParam;
        }
    }

    /**
     * Same message as checkParameterNotNull, raised as IllegalArgumentException.
     */
    public static void checkParameterNotNullArgument(Object obj, String str) {
        if (obj == null) {
            IllegalArgumentException illegalArgument = new IllegalArgumentException(nonNullParamMessage(str));
            distillAndThrow(illegalArgument, Intrinsics.class.getName());
            throw illegalArgument;
        }
    }

    /**
     * The fixed index 4 counts down from the stack walk itself through this method and one
     * checkParameterNotNull method, so calling it from any other depth reports a different frame.
     */
    public static String nonNullParamMessage(String str) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + caller.getClassName() + "."
                + caller.getMethodName() + ", parameter " + str;
    }

    /**
     * Returns a Mac already initialized with key; the algorithm name comes from the HMAC_SHA_256
     * constant's toString and is used for both the key spec and the Mac lookup.
     */
    public static Mac createHmacSha256(byte[] key) {
        String standardHmacName = v0.b_2.HMAC_SHA_256.toString();
        // A null key is rejected before any JCA call, as IllegalArgumentException rather than a
        // provider error.
        if (key == null) {
            throw new IllegalArgumentException("Null key");
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, standardHmacName);
            Mac mac = Mac.getInstance(standardHmacName);
            mac.init(secretKeySpec);
            return mac;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidKeyException e2) {
            throw new IllegalArgumentException(e2);
        }
    }

    /**
     * Throws NullPointerException for a null activity, then tries the store app's market URI and,
     * failing that, the web listing, both for the activity's own package.
     */
    public static final void openPlayStore(Activity activity) {
        checkParameterNotNull(activity, "activity");
        // The event is logged before either attempt, so it is recorded even when nothing can be
        // opened.
        EventLogger.log$default(EventLogger.INSTANCE, "sub_upload", "跳转到GP界面", false, 0, false, 28);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        // resolveActivity returns null when no installed activity handles the intent, which
        // triggers the web fallback below.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 274);
            return;
        }
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // When neither form resolves, the method returns without opening anything or raising an
        // error; a launched activity reports back under request code 274.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 274);
        }
    }

    /**
     * Unlike subtraction, this cannot overflow: compareInts(Integer.MIN_VALUE, 1) gives -1, while
     * MIN_VALUE - 1 wraps to a positive value.
     */
    public static int compareInts(int lhs, int rhs) {
        return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
    }

    /**
     * Despite the name it never throws: it drops every frame up to and including the last one
     * whose class name equals str and returns th unchanged otherwise.
     */
    public static Throwable distillAndThrow(Throwable th, String str) {
        StackTraceElement[] stackTrace = th.getStackTrace();
        int length = stackTrace.length;
        int i = -1;
        // The loop does not stop early, so i ends on the last matching frame, which also removes
        // nested helper calls.
        for (int i2 = 0; i2 < length; i2++) {
            if (str.equals(stackTrace[i2].getClassName())) {
                i = i2;
            }
        }
        // Example: frames [Intrinsics.checkNotNull, Main.run, Thread.run] give i = 0 and keep
        // [Main.run, Thread.run]; with no match, i = -1 keeps the whole trace.
        th.setStackTrace(Arrays.copyOfRange(stackTrace, i + 1, length));
        return th;
    }

    /**
     * A null lhs or rhs is appended as the text "null", e.g. stringPlus(null, 5) gives "null5".
     */
    public static String stringPlus(String lhs, Object rhs) {
        StringBuilder sb = new StringBuilder();
        sb.append(lhs);
        sb.append(rhs);
        return sb.toString();
    }

    public static void throwNoWhenBranch() {
        ab.d noWhenBranch = new ab.d();
        distillAndThrow(noWhenBranch, Intrinsics.class.getName());
        throw noWhenBranch;
    }

    /**
     * Always throws, and unlike the helpers above leaves the stack trace untrimmed.
     */
    public static void throwReifiedError() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    /**
     * For str "adapter" the message reads "lateinit property adapter has not been initialized".
     */
    public static void throwUninitialized(String str) {
        ab.p_2 uninitializedProp = new ab.p_2("lateinit property " + str + " has not been initialized");
        distillAndThrow(uninitializedProp, Intrinsics.class.getName());
        throw uninitializedProp;
    }

    /**
     * Alternates characters of str and str2, starting with str; for example "ace" and "bd" give
     * "abcde", and two empty strings give "".
     */
    public static String interleave(String str, String str2) {
        int length = str.length() - str2.length();
        // str must be the same length as str2 or exactly one longer; any other difference,
        // including str2 being longer, is rejected.
        if (length < 0 || length > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        // Capacity is the exact output length, so the builder never grows.
        StringBuilder sb = new StringBuilder(str.length() + str2.length());
        for (int i = 0; i < str.length(); i++) {
            sb.append(str.charAt(i));
            // Guards the final step when str is one longer: its last character is appended alone.
            if (str2.length() > i) {
                sb.append(str2.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Reading t4.d1_2.b first makes sure that class is initialized before the value is fetched
     * through ma_2.d.zza().
     */
    @Override // t4.b1_2
    public Object zza_2() {
        t4.c1_2 value = t4.d1_2.b;
        return ma_2.d.zza().S();
    }

    /**
     * Each call creates a new single-thread executor using the a2_2.a thread factory; the caller
     * owns it and must shut it down.
     */
    @Override // s5.e0_2
    public Object a() {
        ExecutorService executorService = Executors.newSingleThreadExecutor(a2_2.a);
        Objects.requireNonNull(executorService, "Cannot return null from a non-@Nullable @Provides method");
        return executorService;
    }

    /**
     * Builds one object per remaining cursor row, in cursor order, from columns 1, 2 and 3.
     */
    @Override // r2.n_2.b_2
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        i2.b_2 encoding = r2.n_2.g;
        ArrayList arrayList = new ArrayList();
        // moveToNext advances from the cursor's current position, so rows at or before that
        // position are not read.
        while (cursor.moveToNext()) {
            l2.i_2.a contextBuilder = l2.i_2.a();
            contextBuilder.b(cursor.getString(1));
            // The integer in column 2 is converted by u2.a.b before being set on the builder.
            contextBuilder.c(u2.a.b(cursor.getInt(2)));
            String string = cursor.getString(3);
            // Flag 0 is Base64.DEFAULT; a null column becomes null extras rather than an empty
            // array.
            byte[] extras = string == null ? null : Base64.decode(string, 0);
            // The cast exposes the builder's field b, so the extras bytes can be set directly
            // before a() builds the object.
            l2.b_2.b_3 autoBuilder = (l2.b_2.b_3) contextBuilder;
            autoBuilder.b = extras;
            arrayList.add(autoBuilder.a());
        }
        // An empty or exhausted cursor yields an empty list, never null.
        return arrayList;
    }
}
