/*
 * ArtLayer whose render filter is a GPUXImageFilterLayer built from the tag.
 */
package jp.co.cyberagent.android.context

import jp.co.cyberagent.android.gpuimage.GPUXImageFilterLayer

class FilterLayer(tag: String) : ArtLayer<GPUXImageFilterLayer>(tag, GPUXImageFilterLayer::class.java)
