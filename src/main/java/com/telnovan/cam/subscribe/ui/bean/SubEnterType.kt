/*
 * Each constant pairs an entry point with a Chinese description string kept in des.
 */
package com.telnovan.cam.subscribe.ui.bean

/**
 * 订阅入口
 */
enum class SubEnterType (val des:String){
    Splash_First("首次闪页")
    , Splash("闪页")
    , Home_Right("首页右上角图标")
    , Settings_Sub("设置页订阅条目")
    , Settings_Ads("设置页广告条目")
    , Edit("编辑页右上角")
    , HomeFloat("首页底部入口")
    , Other("其他方式进入")
}
