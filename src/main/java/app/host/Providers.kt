package app.host

import app.syvavex.SyvaVexManager
import app.editor.AdjustLayerProvider
import app.prisma.PrismaElementOperator
import app.theme.EffectPanels
import billing.BillingNetworkClient

/**
 * 全局单例入口，各实例在第一次访问时才创建。
 */
object Providers {

    /**
     * Each instance is built on first access. The default lazy mode is synchronized, so concurrent
     * first reads share one instance.
     */
    val filterConfigProvider: AdjustLayerProvider by lazy { AdjustLayerProvider() }

    val cameraHelper: SyvaVexManager by lazy { SyvaVexManager() }

    val feedsVariations: BillingNetworkClient by lazy { BillingNetworkClient() }

    val adjustSingleton: PrismaElementOperator by lazy { PrismaElementOperator() }

    val userConfig: EffectPanels by lazy { EffectPanels() }
}
