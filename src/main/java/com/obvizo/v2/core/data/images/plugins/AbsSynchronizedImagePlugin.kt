package com.obvizo.v2.core.data.images.plugins

import com.obvizo.v2.core.data.images.GBImageLoader

/**
 * A plug-in run by an image loader for its view: it publishes on the loader's mImageLiveData and
 * calls finishExecution when it is done, at once or later.
 */
abstract class AbsSynchronizedImagePlugin : AbsBaseImagePlugin() {
    var mImageLoader: GBImageLoader? = null

    fun finishExecution() {
        mImageLoader?.onPluginFinished()
    }
}
