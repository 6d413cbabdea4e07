/*
 * Bundles a storage manager with memoized lookups keyed by proto elements. Most map an element to
 * its list of annotations, and annotationCache maps a callable to an annotation argument value.
 * The class only holds these lookups and computes nothing itself.
 */
package caches

import proto.ProtoAnnotation
import proto.ProtoCallable
import proto.ProtoClass
import proto.ProtoConstructor
import proto.ProtoEnumEntry
import proto.ProtoFunction
import proto.ProtoNestedClass
import proto.ProtoPackage
import proto.ProtoTypeAlias
import proto.ProtoTypeParameter
import storage.Memoized.MemoizedFunction
import storage.StorageManager

/**
 * flagsCache is a bare constructor parameter rather than a property, so the instance does not keep
 * it. Every other argument is exposed as a read-only property, and the class is open for
 * subclassing.
 */
open class MemberCache(
    val storage: StorageManager,
    flagsCache: MemoizedFunction<ProtoConstructor, Int>,
    val classCache: MemoizedFunction<ProtoClass, List<ProtoAnnotation>>,
    val typeAliasCache: MemoizedFunction<ProtoTypeAlias, List<ProtoAnnotation>>,
    val functionCache: MemoizedFunction<ProtoFunction, List<ProtoAnnotation>>,
    val propertyCache: MemoizedFunction<ProtoCallable, List<ProtoAnnotation>>,
    val fieldCache: MemoizedFunction<ProtoCallable, List<ProtoAnnotation>>,
    val constructorCache: MemoizedFunction<ProtoCallable, List<ProtoAnnotation>>,
    val enumEntryCache: MemoizedFunction<ProtoEnumEntry, List<ProtoAnnotation>>,
    val annotationCache: MemoizedFunction<ProtoCallable, ProtoAnnotation.Argument.Value>,
    val typeParameterCache: MemoizedFunction<ProtoTypeParameter, List<ProtoAnnotation>>,
    val packageCache: MemoizedFunction<ProtoPackage, List<ProtoAnnotation>>,
    val nestedClassCache: MemoizedFunction<ProtoNestedClass, List<ProtoAnnotation>>
)
