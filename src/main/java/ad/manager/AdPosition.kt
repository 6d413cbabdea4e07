package ad.manager

/**
 *  user_id 用户
 *  1009 编辑进入前开屏 "nofirst_kp";
 *  1010 功能解锁 "edit_reward";
 *  1008 取消订阅 "closesub_cp";
 *  1011 离开编辑 "outedit_cp";
 *  1014 进入编辑 "edit_banner";
 *  1013 启动屏插屏 "first_kp";
 *  1010 老用户旧编辑视频解锁(同功能解锁) "oldedit_reward";
 *  1015 推荐页 "preview_banner";
 *  1016 视频解锁 "ads_sub_reward";
 *  1019 加载页 "ads_sub_load_banner`";
 *  1018 付费页解锁 "ads_sub_result_reward";
 *  1019 老版本编辑页 "ads_sub_result_banner`";
 *  1020 保留,返回关闭结果页插屏广告 "ads_result_cp";
 *  1021 功能点击触发 "home_cp";
 *  1022 付费前插屏 "ads_sub_cp";
 */
enum class AdPlacement(
    val code: Int,
    val value: String,
    /** 对应到后台广告位的ID */
    val adId:String
) {

    /**
     * Fallback entry. Its adId is the string "-1".
     */
    Unknown(-1, "unknow","-1"),
    Splash(1, "nofirst_kp","1009"),
    FunctionUnlock(2, "edit_reward","1010"),
    CloseSubscribeActivityInteraction(3, "closesub_cp","1008"),
    CloseEditActivityInteraction(4, "outedit_cp","1011"),
    EditFeed(5, "edit_banner","1014"),
    LaunchSplash(6, "first_kp","1013"),
    /**
     * Shares adId 1010 with FunctionUnlock, as the header notes.
     */
    OldEditReward(7, "oldedit_reward","1010"),
    PreviewBanner(8, "preview_banner","1015"),

    SubscriptionADSReward(9, "ads_sub_reward","1016"),

    /**
     * Shares code 12 and adId 1019 with SubscriptionADSResultBanner, so a lookup by either
     * value cannot tell the two apart.
     */
    SubscriptionADSBanner(12, "ads_sub_load_banner","1019"),

    SubscriptionADSUnlockReward(11, "ads_sub_result_reward","1018"),

    SubscriptionADSResultBanner(12, "ads_sub_result_banner","1019"),

    SubscriptionADSResultInteraction(13, "ads_result_cp","1020"),

    HomeFeatureClickInteraction(14, "home_cp","1021"),

    SubscriptionADSStartInteraction(15, "ads_sub_cp","1022")


}
