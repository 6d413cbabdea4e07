package user

import app.common.CountryUtils
import app.monitor.BackgroundScope
import app.stats.PromptType
import app.stats.UsageCounter
import app.subscribe.SubscribeLauncher
import tracking.Tracker

/**
 * The user as the statistics SDK (tracking.Tracker) knows it: id, buy type and channel of the
 * install, subscription history, and new statistics events.
 */
object UserManager {

    @JvmStatic
    fun getInstance(): UserManager = this

    /** The device's GUID (kept in sheep_factory_sp). */
    val uid: String
        get() = BackgroundScope.scope

    fun getUser(): User = User(uid)

    @get:JvmName("userState")
    val user: UserState
        get() = UserState()

    fun getCountry(): String = CountryUtils.detectCountry()

    /** The user group of the statistics events: the buy type's value. */
    fun getUserInfo(): UserInfo = UserInfo(Tracker.getInstance().useType.value)

    /** The install's channel type (its value is the sub type of the buy). */
    fun getSubInfo(): SubInfo = SubInfo(Tracker.getInstance().useInfo.value)

    fun newEvent(): StatEvent = StatEvent()

    class User(private val id: String) {
        fun getId(): String = id
    }

    class UserInfo(private val userGroup: Int) {
        fun getUserGroup(): Int = userGroup
    }

    class SubInfo(private val type: Int) {
        fun getType(): Int = type
    }

    class Vip(val count: Int)

    /**
     * VIP while subscribed; VIP_CANCEL when not subscribed but some subscription succeeded before
     * (the SUBSCRIBE_SUCCESS counter); NORMAL otherwise.
     */
    class UserState {
        val vip: Vip = Vip(UsageCounter.countRecords[PromptType.SUBSCRIBE_SUCCESS.value]?.count ?: 0)
        val type: UserType = when {
            SubscribeLauncher.isSubscribed() -> UserType.VIP
            vip.count > 0 -> UserType.VIP_CANCEL
            else -> UserType.NORMAL
        }
    }
}
