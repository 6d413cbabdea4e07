package user

/** Subscription history of the user: never subscribed, subscribed now, or subscribed before. */
enum class UserType {
    NORMAL,
    VIP,
    VIP_CANCEL
}
