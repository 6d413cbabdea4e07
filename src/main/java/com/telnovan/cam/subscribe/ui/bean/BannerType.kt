/*
 * Maps each banner category to a distinct integer code, 1 through 7 in declaration order.
 */
package com.telnovan.cam.subscribe.ui.bean

enum class BannerType(val value:Int){
    BG(1),CARTOON(2),CUTOUT(3),HAIR(4),LIGHT(5),PRESET(6),AGE(7)
}
