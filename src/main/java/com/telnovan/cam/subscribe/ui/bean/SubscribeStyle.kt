package com.telnovan.cam.subscribe.ui.bean

/**
 * 订阅方案。des is what SubscribeActivity receives in its "subscribe_style" extra and what the
 * plan letter of the remote plan code maps to.
 */
enum class SubscribeStyle(val des: String) {
    Normal("Normal"),
    None("None"),
    A("A"),
    B("B"),
    C("C"),
    D("D"),
    E("E"),
    F("F"),
    G("G"),
    H("H")
}
