/*
 * Each constant names a subscription page variant with a Chinese label in des.
 */
package com.telnovan.cam.subscribe.ui.bean

/**
 * 订阅页面类型
 */
enum class SubPageType (val des:String){
    /**
     * Lookups by name() or valueOf() use the constant name, not des.
     */
    A("方案A的订阅页")
    , C("方案C的订阅页")
    , Normal("合规订阅方案")
    , C_RESULT("方案C的结果页")
    , A_RESULT("方案F的结果页")
    , A_R("方案A的挽留页")
    , C_R("方案C的挽留页")
    , B("方案B的订阅页面")
    , D("方案D的订阅页面")
    , E("方案E的订阅页面")
    , E_R("方案E的挽留页面")
    , F("方案F的订阅页面")
    , G("方案G的订阅页面")
}
