package com.obvizo.v2.core.data.images.plugins

/** A step of image work that runs before any HTTP request for the image. */
abstract class AbsBaseImagePlugin {
    abstract fun runPluginBeforeHTTPRequest()
}
