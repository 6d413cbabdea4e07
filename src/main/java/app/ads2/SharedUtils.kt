/*
 * Gathers unrelated helpers in one class. The instance methods implement ObjectPool, JsonParser,
 * ServiceProvider and ConfigLoader by handing work to other objects, and the companion holds
 * static collection, package-fragment, identifier, coroutine and flow helpers. The
 * package-fragment helpers build on each other: packageFragments fills a fresh list through
 * collectFragments, and isEmptyPackage falls back to that list unless the provider is lazy.
 * escapeIdentifier feeds joinPathSegments. createSharedFlow launches a job in the caller's scope
 * that feeds a SharedFlowImpl, and returns the flow read-only with that job.
 */
package app.ads2

import adconfig.KEYWORDS
import auth.AuthService
import auth.AuthServiceImpl
import cache.AppCache
import com.android.billingclient.api.c0_2
import components.ServiceContainer
import components.ServiceProvider
import config.ConfigFlags
import config.ConfigLoader
import descriptors.LazyPackageFragmentProvider
import descriptors.PackageFragment
import descriptors.PackageFragmentProvider
import flags.ConfigHolder
import names.FqName
import names.Name
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.NoSuchElementException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ReadonlySharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingConfig
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.updateUndispatchedCompletion

class SharedUtils :
    ObjectPool,
    JsonParser,
    ServiceProvider,
    ConfigLoader {

    /**
     * Looks up the AuthService registered in the container by its Class and wraps it in a new
     * AuthServiceImpl on each call.
     */
    override fun provideService(container: ServiceContainer): Any =
        AuthServiceImpl(container.get(AuthService::class.java))

    override fun loadConfig(): Any {
        @Suppress("UNUSED_VARIABLE")
        val defaults = ConfigFlags.defaults
        // The result comes from the supplier held by the ConfigHolder singleton: fetch() is called
        // first and load() on what it returns.
        return ConfigHolder.instance.supplier.fetch().load()
    }

    /**
     * The unchecked cast throws ClassCastException for anything that is not an AdEventForwarder,
     * and for null.
     */
    override fun recycle(obj: Any?) {
        (obj as AdEventForwarder).onAdVideoPlayed()
    }

    /**
     * Returns a new JsonConfig around the given object, so it is never null despite the nullable
     * return type.
     */
    override fun parseJson(json: JSONObject): Any? = JsonConfig(json)

    companion object {
        // Skips null elements, so the collection's own rules on duplicates still apply to the ones
        // added.
        @JvmStatic
        inline fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
            if (element != null) add(element)
        }

        // Sizes a hash table so it holds expectedSize entries without rehashing at a 0.75 load
        // factor. For example, 9 gives 9 + 3 + 1 = 13, and 13 * 0.75 = 9.75 ≥ 9. Sizes below 3,
        // including negatives, give 3.
        @JvmStatic
        fun expectedCapacity(expectedSize: Int): Int = when {
            expectedSize < 3 -> 3
            else -> expectedSize + expectedSize / 3 + 1
        }

        // Appends to the caller's collection and never clears it. A lazy provider writes straight
        // into the collection; any other provider's getPackageFragments result is copied in.
        @JvmStatic
        fun PackageFragmentProvider.collectFragments(
            fqName: FqName,
            packageFragments: MutableCollection<PackageFragment>
        ) {
            if (this is LazyPackageFragmentProvider)
                this.addPackageFragments(fqName, packageFragments)
            else
                packageFragments.addAll(this.getPackageFragments(fqName))
        }

        // Zero and one elements become fresh immutable lists. Larger lists are trimmed to size and
        // returned as the same ArrayList object, so later changes made through the original
        // reference show through.
        @JvmStatic
        inline fun <T> ArrayList<T>.toReadOnlyList(): List<T> = when (this.size) {
            0 -> emptyList()
            1 -> listOf(this.single())
            else -> also { it.trimToSize() }
        }

        // Collects until the predicate first holds, then throws AbortFlowException owned by this
        // collector to stop the upstream early. AppCache.NONE marks "nothing found yet", which
        // lets a matching null value still count as found. An upstream that ends with no match
        // leads to NoSuchElementException.
        @JvmStatic
        suspend fun <T> Flow<T>.firstMatching(predicate: suspend (T) -> Boolean): T {
            var result: Any? = AppCache.NONE
            val collector = object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    if (predicate(value)) {
                        result = value
                        throw AbortFlowException(this)
                    }
                }
            }
            try {
                collect(collector)
            } catch (e: AbortFlowException) {
                // Only the abort raised by this collector ends the search
                if (e.owner !== collector) throw e
            }
            if (result === AppCache.NONE) throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        // Rejects any context holding a Job. An empty context returns the flow unchanged; a
        // FusibleFlow absorbs the context itself, and any other flow is wrapped in a
        // ChannelFlowOperatorImpl that collects it in that context.
        @JvmStatic
        fun <T> Flow<T>.requireNoJob(context: CoroutineContext): Flow<T> {
            require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
            return if (context == EmptyCoroutineContext) this
            else when (this) {
                is FusibleFlow -> fuse(context = context)
                else -> ChannelFlowOperatorImpl(this, context)
            }
        }

        // Null in gives null out; any other string is encoded as UTF-8.
        @JvmStatic
        fun String?.toUtf8Bytes(): ByteArray? =
            this?.toByteArray(StandardCharsets.UTF_8)

        // A lazy provider answers directly. Others must build the full fragment list through
        // packageFragments just to test whether it is empty.
        @JvmStatic
        fun PackageFragmentProvider.isEmptyPackage(fqName: FqName): Boolean =
            if (this is LazyPackageFragmentProvider)
                this.isEmpty(fqName)
            else
                packageFragments(fqName).isEmpty()

        @JvmStatic
        fun <K, V> newHashMap(expectedSize: Int): HashMap<K, V> =
            HashMap(expectedCapacity(expectedSize))

        // Allocates a new list on every call, so callers may change it freely.
        @JvmStatic
        fun PackageFragmentProvider.packageFragments(fqName: FqName): List<PackageFragment> =
            arrayListOf<PackageFragment>().also { collectFragments(fqName, it) }

        // Backquotes the name when it is in KEYWORDS or has any character other than a letter,
        // digit or underscore. For example, "my-lib" becomes "`my-lib`" and "foo_1" stays as it
        // is.
        @JvmStatic
        fun escapeIdentifier(identifier: Name): String =
            if (identifier.asString() in KEYWORDS || identifier.asString().any { !(it.isLetterOrDigit() || it == '_') })
                "`${identifier.asString()}`"
            else
                identifier.asString()

        // Puts a dot before every segment except the first, because the builder is still empty
        // when the first one is appended. For example, [com, my-lib] gives "com.`my-lib`".
        @JvmStatic
        fun joinPathSegments(pathSegments: List<Name>): String {
            val sb = StringBuilder()

            pathSegments.forEach {
                if (sb.isNotEmpty())
                    sb.append(".")
                sb.append(escapeIdentifier(it))
            }

            return sb.toString()
        }

        // Turns the task's taken state into a failed or successful Result. With undispatched set,
        // the inner continuation is resumed on the current thread: its context's thread elements
        // are installed first and restored in finally. The restore is skipped only when an
        // undispatched completion exists and clearThreadContext returns false. The cast requires a
        // DispatchedContinuation in that mode.
        @JvmStatic
        fun <T> DispatchedTask<T>.resumeWithResult(continuation: Continuation<T>, undispatched: Boolean) {
            val state = takeState()
            val exception = getExceptionalResult(state)
            val result = if (exception != null) Result.failure<T>(exception) else Result.success(getSuccessfulResult<T>(state))
            if (undispatched) {
                val dispatched = continuation as DispatchedContinuation<T>
                val delegate = dispatched.continuation
                val countOrElement = dispatched.countOrElement
                val context = delegate.context
                val oldValue = updateThreadContext(context, countOrElement)
                val undispatchedCompletion: UndispatchedCoroutine<*>? =
                    if (oldValue !== NO_THREAD_ELEMENTS) delegate.updateUndispatchedCompletion(context, oldValue)
                    else null
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                        restoreThreadContext(context, oldValue)
                    }
                }
            }
            else continuation.resumeWith(result)
        }

        // Builds a shared flow from this upstream. It computes buffer settings, creates a
        // SharedFlowImpl, and launches a collector job in scope that the started strategy governs.
        @JvmStatic
        fun <T> Flow<T>.createSharedFlow(
            scope: CoroutineScope,
            started: SharingStarted,
            replay: Int = 0
        ): SharedFlow<T> {
            val defaultOverflow = BufferOverflow.SUSPEND
            // Pads the replay up to the default channel capacity. If that capacity is 64, replay 1
            // gives 63 extra slots and replay 100 gives 0.
            val defaultExtraCapacity = replay.coerceAtLeast(Channel.CHANNEL_DEFAULT_CAPACITY) - replay
            // Take over the buffer settings of an upstream channel flow where it has its own
            val config = run {
                // A channel flow with removable channel operators is shared from its upstream. An
                // explicit capacity is used as is; a suspending overflow keeps rendezvous at 0 and
                // uses the default otherwise; another overflow with no replay gets 1 slot, so the
                // check below still passes.
                if (this is ChannelFlow<T>) {
                    val channelFlow = this
                    val upstream = channelFlow.dropChannelOperators()
                    if (upstream != null) {
                        val capacity = channelFlow.capacity
                        val extraBufferCapacity = when {
                            capacity != Channel.OPTIONAL_CHANNEL && capacity != Channel.BUFFERED && capacity != Channel.RENDEZVOUS -> capacity
                            channelFlow.onBufferOverflow == defaultOverflow ->
                                if (capacity == Channel.RENDEZVOUS) 0 else defaultExtraCapacity
                            replay == 0 -> 1
                            else -> 0
                        }
                        return@run SharingConfig(upstream, extraBufferCapacity, channelFlow.onBufferOverflow, channelFlow.context)
                    }
                }
                SharingConfig(this, defaultExtraCapacity, defaultOverflow, EmptyCoroutineContext)
            }
            val extraBufferCapacity = config.extraBufferCapacity
            val onBufferOverflow = config.onBufferOverflow
            require(replay >= 0) { "replay cannot be negative, but was $replay" }
            require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
            require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == defaultOverflow) {
                "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
            }
            // The sum overflows for very large capacities
            val bufferCapacity = (extraBufferCapacity + replay).let { if (it < 0) Int.MAX_VALUE else it }
            // Clamping matters for Channel.UNLIMITED, which is Int.MAX_VALUE: adding replay 1
            // wraps to a negative sum, which becomes Int.MAX_VALUE again.
            val shared = SharedFlowImpl<T>(replay, bufferCapacity, onBufferOverflow)
            val context = config.context
            val upstream = config.upstream
            val initialValue: Any? = c0_2.d_3
            // Only Eagerly starts dispatched and collects the upstream straight away for the life
            // of the scope. Every other strategy starts UNDISPATCHED, so it is already watching
            // subscriptionCount when launch returns.
            val job = scope.launch(
                context,
                if (started == SharingStarted.Eagerly) CoroutineStart.DEFAULT else CoroutineStart.UNDISPATCHED
            ) {
                if (started == SharingStarted.Eagerly) {
                    upstream.collect(shared)
                } else {
                    // distinctUntilChanged stops a repeated START from restarting the upstream.
                    // collectLatest cancels the running collection whenever a new command arrives,
                    // which is how STOP ends sharing.
                    started.command(shared.subscriptionCount)
                        .distinctUntilChanged()
                        .collectLatest { command ->
                            when (command) {
                                SharingCommand.START -> upstream.collect(shared)
                                SharingCommand.STOP -> Unit
                                // Because initialValue holds c0_2.d_3 itself, the identity check
                                // picks resetReplayCache, and later subscribers get no stale
                                // values.
                                SharingCommand.STOP_AND_RESET_REPLAY_CACHE ->
                                    if (initialValue === c0_2.d_3) {
                                        shared.resetReplayCache()
                                    } else {
                                        @Suppress("UNCHECKED_CAST")
                                        shared.tryEmit(initialValue as T)
                                    }
                            }
                        }
                }
            }
            // The returned wrapper exposes the shared flow together with the job, whose
            // cancellation ends the collection.
            return ReadonlySharedFlow(shared, job)
        }

        @JvmField
        val ZERO_HOLDER: IntHolder = IntHolder(0)

        @JvmStatic
        fun Int.isOneOrTwo(): Boolean = when (this) {
            1, 2 -> true
            else -> false
        }

        // Shifts 0 to 3 up by one; every other value, negative or above 3, gives 0.
        @JvmStatic
        fun Int.mapValue2Index(): Int = when (this) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            else -> 0
        }

        // Each of these four fields is a separate SharedUtils object created when the companion
        // loads.
        @JvmField
        val FIRST_INSTANCE: SharedUtils = SharedUtils()
        @JvmField
        val SECOND_INSTANCE: SharedUtils = SharedUtils()
        @JvmField
        val FIVE_HOLDER: SizedHolder = SizedHolder(5)
        @JvmField
        val THIRD_INSTANCE: SharedUtils = SharedUtils()
        @JvmField
        val FOURTH_INSTANCE: SharedUtils = SharedUtils()
    }
}
