package com.obvizo.v2.core.data.images

import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.plugins.AbsSynchronizedImagePlugin
import java.lang.ref.WeakReference

/** Loads an image into a view through a plug-in: what the plug-in publishes is shown in the view. */
class GBImageLoader(imageView: ImageView) {
    val mFileUrl = MutableLiveData<String>()
    val mImageView = WeakReference(imageView)
    val mImageLiveData = MutableLiveData<GBImageData?>()

    private val showImage = Observer<GBImageData?> { data ->
        data?.mBitmap?.let { mImageView.get()?.setImageBitmap(it) }
    }

    /** Runs the plug-in; call on the main thread. */
    fun load(plugin: AbsSynchronizedImagePlugin) {
        mImageLiveData.observeForever(showImage)
        plugin.mImageLoader = this
        plugin.runPluginBeforeHTTPRequest()
    }

    /** The plug-in is done: what it publishes later is not shown. */
    fun onPluginFinished() {
        mImageLiveData.removeObserver(showImage)
    }
}
