/*
 * Gathers unrelated helpers behind one class. Its instance methods implement callback interfaces:
 * releasing an ad, reflectively finding a FLAC extractor constructor, advancing a cursor, and
 * supplying a flag value. The companion holds several separate AppHelper instances, mutable
 * index/startTime/counter fields, and an ad-eligibility gate driven by remote config and usage
 * counters. It also holds collection conversion and descriptor helpers, plus image-picker
 * launchers that start the system picker and then log an analytics event.
 */
package app.common

import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvent
import annotations.Filterable
import app.ads.config.AdKZConfig
import app.ads2.ConstructorSupplier
import app.ads2.ContainerExtractor
import app.ads2.HandlePool
import app.ads2.ReleasableAd
import app.ads2.ReleaseCallback
import app.config.ConfigManager
import app.model2.MemoryAccess
import app.monitor.Logger
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import app.util.TypeUtils
import app.util.collections.SetConversionSettings
import app.violation.ViolationSubscribeUtils
import builtins.BuiltInChecks
import descriptors.CallableInfo
import descriptors.ClassInfo
import descriptors.ClassifierInfo
import descriptors.ParameterInfo
import descriptors.SourceInfo
import descriptors.impl.ParameterInfoImpl
import flags.ValueSupplier
import javascopes.StaticScope
import lazy.LazyValue
import measurement.DefaultIterable
import measurement.DefaultIterator
import measurement.FlagSupplier
import names.SymbolName
import reflection.PropertyHandle
import resolve.DescriptorHelpers
import scopes.ScopeInfo
import store.EventStore
import tracking.EventTracker
import types.TypeInfo
import utils.DescriptorChecks
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

class AppHelper : ReleaseCallback, ConstructorSupplier, EventStore.Transform, ValueSupplier {

    /**
     * The argument must be a ReleasableAd, or the cast throws ClassCastException.
     */
    override fun release(o: Any?) {
        (o as ReleasableAd).onRelease()
    }

    /**
     * Validates bytes in [start, end) as UTF-8 using signed byte values. ASCII bytes are 0 or
     * more, continuation bytes 0x80–0xBF are -128..-65, and lead bytes from 0xC0 up are -64 or
     * more. An empty range returns true.
     */
    fun isValidUtf8(byteArray: ByteArray, start: Int, end: Int): Boolean {
        var i: Int = start

        // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
        while (i < end && byteArray[i] >= 0) {
            i++
        }
        while (i < end) {
            val byte1 = byteArray[i++].toInt()
            if (byte1 >= 0) continue
            // Two-byte leads are below -32. Leads below -62 (0xC0 and 0xC1) are rejected. For
            // example, 0xC3 0xA9 is -61 followed by -87 and passes.
            if (byte1 < -32) {
                // Two-byte sequence; a truncated one is invalid
                if (i >= end) return false
                if (byte1 < -62 || byteArray[i++] > -65) return false
            } else if (byte1 < -16) {
                // Three-byte sequence
                if (i >= end - 1) return MemoryAccess.tailState(byteArray, i, end) == 0
                // With fewer than two bytes left, the three-byte case leaves the verdict to
                // MemoryAccess.tailState, and 0 means accept. The checks reject a second byte
                // under 0xA0 (-96) after 0xE0 (-32) and a second byte of 0xA0 or more after 0xED
                // (-19).
                val byte2 = byteArray[i++].toInt()
                if (byte2 > -65 ||
                    (byte1 == -32 && byte2 < -96) ||
                    (byte1 == -19 && byte2 >= -96) ||
                    byteArray[i++] > -65
                ) return false
            } else {
                // Four-byte sequence
                if (i >= end - 2) return MemoryAccess.tailState(byteArray, i, end) == 0
                // Packs the lead into the top bits and the offset second byte into the low bits,
                // so shr 30 is zero only for valid pairs. For example, F0 90 gives 0+0 → 0 and
                // passes, while F0 8F gives -1 → -1 and fails. F5 or higher leads shift to 1 or a
                // negative value and fail.
                val byte2 = byteArray[i++].toInt()
                if (byte2 > -65 ||
                    ((byte2 + 112) + (byte1 shl 28)) shr 30 != 0 ||
                    byteArray[i++] > -65 ||
                    byteArray[i++] > -65
                ) return false
            }
        }
        // Reached only after every sequence in the range has been checked.
        return true
    }

    override fun __getValue(): Any {
        // Reads the value from the FlagSupplier singleton and returns it converted to Int.
        return FlagSupplier.INSTANCE.get().readValue().toInt()
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    /**
     * Probes the optional FLAC extension by reflection. It returns FlacExtractor's single-int
     * constructor only when FlacLibrary.isAvailable() returns TRUE, and null otherwise. A missing
     * class surfaces as ClassNotFoundException to the caller, and a class that is not a
     * ContainerExtractor makes asSubclass throw.
     */
    override fun getFlacExtractorConstructor(): Constructor<out ContainerExtractor>? {
        // Check if FlacLibrary is available
        if (java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
            val extractorClass: Class<out ContainerExtractor> = Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(ContainerExtractor::class.java)
            val constructor = extractorClass.getConstructor(
                Int::class.javaPrimitiveType!!
            )
            return constructor
        } else {
            return null
        }
    }

    companion object {

        /**
         * SHARED, SHARED_HELPER, SHARED_NOTIFIER and SHARED_READER are four distinct AppHelper
         * objects, not one shared instance.
         */
        @JvmField
        val SHARED: AppHelper = AppHelper()

        @JvmField
        var index: Int = -1

        @JvmField
        var startTime: Long = 0L

        @JvmField
        var counter: Int = 0

        @JvmField
        val lockPool: HandlePool = HandlePool(2)

        @JvmField
        val SHARED_HELPER: AppHelper = AppHelper()

        @JvmField
        val emptyIterator: Iterator<*> = DefaultIterator()

        @JvmField
        val emptyIterable: Iterable<*> = DefaultIterable()

        @JvmField
        val SHARED_NOTIFIER: AppHelper = AppHelper()

        @JvmField
        val SHARED_READER: AppHelper = AppHelper()

        /**
         * Compares canonical names along the superclass chain, so subclasses of that exception
         * also match. The loop ends when the superclass becomes null after Object.
         */
        @JvmStatic
        fun isProcessCanceled(t: Throwable): Boolean {
            var cls: Class<*>? = t.javaClass
            while (cls != null) {
                if (cls.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
                    return true
                } else cls = cls.superclass
            }
            return false
        }

        /**
         * Runs its checks in a fixed order, and the first that blocks logs a reason with virtualId
         * and returns false. Only when subscription, ad switch, install protection, load limit and
         * fusing count all allow it does the method return true. getAdConfig is re-read for each
         * config check.
         */
        @JvmStatic
        fun isAdAllowed(virtualId: String): Boolean {
            if (SubscribeLauncher.isSubscribed()) {
                Logger.writeLog(
                    "AdKZConfigHelper",
                    "广告控制判断-订阅用户且非免费用户不会展示广告，virtualId=$virtualId"
                )
                return false
            }
            if (!getAdConfig().adSwitch) {
                Logger.writeLog("AdKZConfigHelper", "广告控制判断-广告开关为关, virtualId=$virtualId")
                return false
            }
            val installTimeMillis = TypeUtils.getInstallTimeMillis()
            // protectInstallMin is multiplied by 1000, so it acts as seconds: 600 gives a 600000
            // ms window. Exactly reaching the boundary is still protected because the test uses
            // <=.
            if (System.currentTimeMillis() - installTimeMillis <= getAdConfig().protectInstallMin * 1000L) {
                Logger.writeLog("AdKZConfigHelper", "广告控制判断-在安装保护时间内, virtualId=$virtualId")
                return false
            }
            // Blocks at exactly the limit: with a limit of 5, a count of 5 already returns false.
            if (UsageCounter.getCount(PromptType.LOAD_AD.value) >= getAdConfig().loadCountDayLimit) {
                Logger.writeLog(
                    "AdKZConfigHelper",
                    "广告控制判断-今天广告加载次数超过限制, virtualId=$virtualId"
                )
                return false
            }
            // A single recorded FUSING_AD count is enough to block ads.
            if (UsageCounter.getCount(PromptType.FUSING_AD.value) > 0) {
                Logger.writeLog(
                    "AdKZConfigHelper",
                    "广告控制判断-今天触发过熔断机制，virtualId=$virtualId"
                )
                return false
            }
            return true
        }

        @JvmStatic
        fun getAdConfig(): AdKZConfig {
            // Throws ClassCastException if the "ad_kz" entry is not an AdKZConfig.
            return ConfigManager.instance.getConfig("ad_kz") as AdKZConfig
        }

        @JvmStatic
        fun toSafeCollection(iterable: Iterable<*>, source: Iterable<*>): Collection<*> {
            if (iterable is Set<*>) return iterable
            return if (iterable is Collection<*>) {
                if (source is Collection<*> && source.size < 2) {
                    iterable
                } else {
                    val collection: Collection<*> = iterable
                    if (SetConversionSettings.enabled && collection.size > 2) {
                        if (collection is ArrayList<*>) {
                            val hashSet = iterable.toHashSet()
                            return hashSet
                        }
                    }
                    collection
                }
            } else {
                // A non-Collection iterable is always copied: into a HashSet when the flag is on,
                // into a List otherwise.
                if (SetConversionSettings.enabled) iterable.toHashSet() else iterable.toList()
            }
        }

        @JvmStatic
        fun copyValueParameters(
            newValueParameterTypes: Collection<TypeInfo>,
            oldValueParameters: Collection<ParameterInfo>,
            newOwner: CallableInfo
        ): List<ParameterInfoImpl> {
            // assert only runs with JVM assertions enabled. Without them, zip pairs up to the
            // shorter collection and drops the rest.
            assert(newValueParameterTypes.size == oldValueParameters.size)
            val list = newValueParameterTypes.zip(oldValueParameters)

            val r = ArrayList<ParameterInfoImpl>(list.size)
            for ((type, oldParameter) in list) {
                val index: Int = oldParameter.index()
                val annotations: Filterable = oldParameter.getAnnotations()
                val name: SymbolName = oldParameter.getName()
                val declaresDefault: Boolean = oldParameter.declaresDefault()
                val isVararg: Boolean = oldParameter.isVararg()
                val isCrossinline: Boolean = oldParameter.isCrossinline()

                // For vararg parameters the element type is recomputed from the new type through
                // the new owner's module builtIns. Non-vararg parameters get null.
                val varargElementType: TypeInfo? =
                    if (oldParameter.varargElementType() != null) DescriptorHelpers.moduleOf(newOwner).builtIns().arrayElementType(type) else null
                val source: SourceInfo = oldParameter.getSource()
                // Each copy keeps the old parameter's index, annotations, name, flags and source.
                // It takes the new type and newOwner, with null as the second constructor
                // argument.
                r.add(
                    ParameterInfoImpl(
                        newOwner, null,
                        index, annotations, name, type, declaresDefault, isVararg, isCrossinline,
                        varargElementType, source
                    )
                )
            }
            return r
        }

        @JvmStatic
        public val ClassInfo.containingClass: StaticScope?
            get() {
                var classifierDescriptor: ClassInfo? = null

                val iterator: Iterator<TypeInfo> = defaultType().typeConstructor().supertypes().iterator()

                while (iterator.hasNext()) {
                    val type: TypeInfo = iterator.next()
                    if (!BuiltInChecks.isAnyType(type)) {
                        val descriptor: ClassifierInfo? = type.typeConstructor().classifier()
                        if (DescriptorChecks.isClass(descriptor)) {
                            classifierDescriptor = descriptor as ClassInfo
                            break
                        }
                    }
                }

                if (classifierDescriptor == null) {
                    return null
                }
                val source: ScopeInfo? = classifierDescriptor.staticScope()
                return (source as? StaticScope) ?: classifierDescriptor.containingClass
            }

        @JvmStatic
        fun LazyValue.resolveValue(context: PropertyHandle): Any? {
            return this.get()
        }

        @JvmStatic
        fun pickImage(
            activity: AppCompatActivity,
            requestCode: Int,
            entrance: String = "",
            tab: String = ""
        ) {
            // ACTION_PICK on external images opens the system picker. The choice is delivered to
            // the activity's onActivityResult under requestCode.
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            activity.startActivityForResult(intent, requestCode)
            // The event is tracked right after launching, not after a picture is chosen. entrance
            // and tab default to empty strings.
            EventTracker.track(
                AnalyticsEvent(
                    "f000_photo_chose_enter_show",
                    ViolationSubscribeUtils.getSubscribeCode(),
                    entrance, tab
                )
            )
        }

        @JvmStatic
        fun pickImageFromFragment(fragment: Fragment, requestCode: Int, entrance: String){
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            // The result goes to the fragment's own onActivityResult. Unlike pickImage, the event
            // carries no tab argument.
            fragment.startActivityForResult(intent, requestCode)
            EventTracker.track(
                AnalyticsEvent(
                    "f000_photo_chose_enter_show",
                    ViolationSubscribeUtils.getSubscribeCode(),
                    entrance
                )
            )
        }
    }

    override fun apply(o: Any?): Any? {
        // Advances the cursor one row and returns whether a row exists there. A non-Cursor
        // argument throws ClassCastException.
        return (o as Cursor).moveToNext()
    }
}
