package com.obvizo.v2

import android.app.Application
import android.content.Context
import com.obvizo.v2.core.data.images.cache.DiskCache
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.cache.MemCache
import java.io.File

/**
 * The app: gives its context and backend settings to code that has no context, and sets up the
 * image caches.
 */
class GBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        ImageCacheManager.mMemCache = MemCache()
        ImageCacheManager.mSettingsImageCache = DiskCache(File(filesDir, "settings_images"))
    }

    companion object {
        private lateinit var context: Context

        fun getAppContext(): Context = context

        fun isSandboxApp(): Boolean = context.resources.getBoolean(R.bool.is_sandbox_app)

        /**
         * The backend's base URL: the system property "app_base_url" when set (runs and tests point
         * it at a local server), else R.string.app_base_url.
         */
        fun getAppBaseUrl(): String = System.getProperty("app_base_url") ?: context.getString(R.string.app_base_url)
    }
}
