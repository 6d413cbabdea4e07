/*
 * ArtLayer whose render filter is a GPUXImagePictureLayer built from the tag.
 */
package jp.co.cyberagent.android.context

import jp.co.cyberagent.android.gpuimage.GPUXImagePictureLayer

class PictureLayer(tag: String) : ArtLayer<GPUXImagePictureLayer>(tag, GPUXImagePictureLayer::class.java)
