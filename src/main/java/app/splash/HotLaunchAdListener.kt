package app.splash

import ad.manager.AdPlacement

/**
 * 开屏广告（LaunchSplash）加载结果监听器
 */
class HotLaunchAdListener(startTime: Long) : SplashAdListener(startTime, AdPlacement.LaunchSplash, "first")
