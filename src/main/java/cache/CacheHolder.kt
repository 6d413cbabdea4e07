/*
 * Holds a context and a set of caches as public fields for subclasses and callers. Each cache is
 * keyed by its own type, and the class has no behavior of its own.
 */
package cache

import tc.b_2
import tc.d
import tc.g_2
import tc.i_2
import tc.l_2
import tc.n_2
import tc.q_2
import tc.s_2
import tc.u_2
import zc.f_2
import zc.h_2

/**
 * Most caches map a key to a mutable list of tc.a. defaultValueCache instead maps each key to a
 * single nullable value.
 */
open class CacheHolder(
     @JvmField val context: f_2,

     // accepted but not kept
     intCache: h_2.f_2<l_2, Int?>,

     @JvmField val constructorCache: h_2.f_2<d, MutableList<tc.a>>,

     @JvmField val classCache: h_2.f_2<b_2, MutableList<tc.a>>,

     @JvmField val functionCache: h_2.f_2<i_2, MutableList<tc.a>>,

     @JvmField val propertyCache: h_2.f_2<n_2, MutableList<tc.a>>,

     @JvmField val fieldCache:h_2.f_2<n_2, MutableList<tc.a>>,

     @JvmField val typeAliasCache: h_2.f_2<n_2, MutableList<tc.a>>,

     @JvmField val nestedClassCache: h_2.f_2<g_2, MutableList<tc.a>>,

     @JvmField val defaultValueCache: h_2.f_2<n_2, tc.a.b_2.c_2?>,

     @JvmField val typeParameterCache: h_2.f_2<u_2, MutableList<tc.a>>,

     @JvmField val valueParameterCache: h_2.f_2<q_2, MutableList<tc.a>>,

     @JvmField val ownerCache: h_2.f_2<s_2, MutableList<tc.a>>
)
