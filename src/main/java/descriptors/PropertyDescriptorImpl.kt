package descriptors

import ac.b_2
import ac.e_2
import ac.m0_2
import ac.s0_2
import bc.h_2

/**
 * Property descriptor built from [getter], an optional [setter] and [property], whose name it takes.
 */
class PropertyDescriptorImpl(
  ownerDescriptor: e_2,
  @JvmField val getter: s0_2,
  @JvmField val setter: s0_2?,
  @JvmField val property: m0_2
) : kc.f_2(ownerDescriptor, h_2.a.b, getter.k(),  getter.visibility, setter != null, property.name, getter.source, null, b_2.a.DECLARATION, false, null)
