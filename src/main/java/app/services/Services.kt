/*
 * Holds five shared singletons, each built by a synchronized Kotlin lazy on the first read of its
 * getter and returned as that same instance afterwards.
 */
package app.services

import app.adjust.AdjustElementProvider
import app.camera.panel.CameraPanel
import app.syvavex.SyvaVexController
import app.permission.PermissionComposite
import filter.FilterLookup
import prisma.PrismaOperator

/**
 * 各功能模块共享的懒加载实例
 */
object Services {
    private val settingsLazy = lazy {
        AdjustElementProvider()
    }
    private val processorLazy = lazy {
        SyvaVexController()
    }
    private val filterLazy = lazy {
        FilterLookup()
    }
    private val downloadLazy = lazy {
        PrismaOperator()
    }
    private val repositoryLazy = lazy {
        CameraPanel()
    }

    val settings: AdjustElementProvider
        get() = settingsLazy.value
    val processor: SyvaVexController
        get() = processorLazy.value
    /**
     * The property type is PermissionComposite, so callers reach the FilterLookup only through
     * that type.
     */
    val filter: PermissionComposite
        get() = filterLazy.value
    val downloader: PrismaOperator
        get() = downloadLazy.value
    val repository: CameraPanel
        get() = repositoryLazy.value
}
