/*
 * Pairs two mutable integer resource ids, and is Serializable so it fits Intent or Bundle extras.
 */
package com.telnovan.cam.subscribe.ui.bean

import java.io.Serializable

class SubBannerModel(var videoResId:Int,var lottieRes:Int):Serializable{
}
