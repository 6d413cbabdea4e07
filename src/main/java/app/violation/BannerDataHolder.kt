package app.violation

import com.telnovan.cam.subscribe.ui.bean.BannerType
import com.telnovan.cam.subscribe.ui.bean.SubBannerModel

class BannerDataHolder {
    val subBannerModels: ArrayList<SubBannerModel?> = ArrayList<SubBannerModel?>()
    val bannerTypes: ArrayList<BannerType> = ArrayList<BannerType>()
    val timestamps: ArrayList<Long> = ArrayList<Long>()
}
