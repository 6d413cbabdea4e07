/*
 * Holds five process-wide helpers, each built by a synchronized lazy delegate on first access and
 * reused afterwards; userConfig is where FragmentController registers its three startup pages.
 */
package app.host

import app.syvavex.SyvaVexManager
import app.adjust.AdjustElementProvider
import app.prisma.PrismaElementOperator
import app.theme.EffectPanels
import filter.FilterLookup

/**
 * 全局单例入口，各实例在第一次访问时才创建。
 */
object Providers {

    val filterConfigProvider: AdjustElementProvider by lazy { AdjustElementProvider() }

    val cameraHelper: SyvaVexManager by lazy { SyvaVexManager() }

    val feedsVariations: FilterLookup by lazy { FilterLookup() }

    val adjustSingleton: PrismaElementOperator by lazy { PrismaElementOperator() }

    val userConfig: EffectPanels by lazy { EffectPanels() }
}
