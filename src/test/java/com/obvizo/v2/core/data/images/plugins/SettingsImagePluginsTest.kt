/*
 * Runs the settings image plugins against a local BackendServer that serves files from a temporary
 * folder. app_base_url points at that server for each test and is cleared afterwards. The display
 * test saves a PNG into the settings image cache and shows it through GBImageLoader, both as it is
 * and cropped around a focal point read from settings JSON. The download test fills the cache from
 * the server under two memory classes and counts the progress calls the listener hears.
 */
package com.obvizo.v2.core.data.images.plugins

import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View.MeasureSpec
import android.widget.ImageView
import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.plugins.DisplaySettingsImagePlugin.ImageType
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager
import com.obvizo.v2.stubs.backend.BackendServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsImagePluginsTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The !! throws at once if the settings image cache was never set up, rather than failing
     * later on a null.
     */
    private val cache get() = ImageCacheManager.mSettingsImageCache!!

    @Before fun start() {
        server = BackendServer(folder.root)
        System.setProperty("app_base_url", server.baseUrl)
    }

    @After fun stop() {
        server.stop()
        System.clearProperty("app_base_url")
    }

    /** A PNG, its left half red, its right half blue. */
    private fun png(width: Int, height: Int): ByteArray {
        // For png(20, 10), columns 0 to 9 come out red and columns 10 to 19 blue.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.RED)
            drawRect(width / 2f, 0f, width.toFloat(), height.toFloat(), Paint().apply { color = Color.BLUE })
        }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    private fun show(name: String?, type: ImageType) =
        ImageView(app).also { GBImageLoader(it).load(DisplaySettingsImagePlugin(name, type)) }

    @Test fun displayShowsTheCachedImageOrItsFocalPointOrNothing() {
        cache.saveData(png(20, 10), "img/a.png")
        // The shown bitmap keeps the saved image's width of 20.
        assertEquals(20, (show("img/a.png", ImageType.DEFAULT).drawable as BitmapDrawable).bitmap.width)
        // An empty name and a name with no cached file both leave the view with no drawable.
        assertNull(show("", ImageType.DEFAULT).drawable)
        assertNull(show("img/missing.png", ImageType.DEFAULT).drawable)

        // Registers focal point x 0.0, y 0.5 for img/a.png under the key home.
        SettingsFocalPointImagesManager.getInstance().fetchSettingsImageIds(ObjectMapper().readTree(
            """{"home":{"imageId":"img/a.png","focalPoint":{"x":0.0,"y":0.5}}}"""))
        val view = show("img/a.png", ImageType.FOCALPOINT)
        // A focal-point image is not drawn before the view has a size.
        assertNull(view.drawable)
        view.measure(MeasureSpec.makeMeasureSpec(5, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY))
        view.layout(0, 0, 5, 10)
        // Measuring to 5 x 10, laying out and firing pre-draw is what lets the crop size be known.
        view.viewTreeObserver.dispatchOnPreDraw()
        // Polls up to 200 times, 20 ms apart, idling the main looper each time so that a posted
        // result gets applied.
        for (i in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view.drawable != null) break
            Thread.sleep(20)
        }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        // 5 x 10 cut from the left edge (the focal point) of the 20 x 10 image: red, not the centre's blue
        assertEquals(5, bitmap.width)
        // Column 4 is the last column of the 5-wide crop, and row 5 is the middle row.
        assertEquals(Color.RED, bitmap.getPixel(4, 5))
    }

    /** Heard progress for 6 images held by the server and a 7th it lacks (404). */
    private fun download(memoryClass: Int): Int {
        // The memory class picks the download path: 64 gives one progress call per URL, 128 gives
        // 13.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryClass(memoryClass)
        // Seven URLs, each cached under mem<class>/, so the two runs never share cache entries.
        val urls = (1..7).associate { "${server.baseUrl}/img/$it.png" to "mem$memoryClass/$it.png" }
        var heard = 0
        DownloadSettingsImagePlugin(null, urls, object : DownloadSettingsImagePlugin.OnDownloadSettingsListener {
            override fun onDownloadSettingsImageProgress() { heard++ }
        }).runPluginBeforeHTTPRequest()
        for (i in 1..6) {
            // Files 1 to 6 must be cached byte for byte as the server holds them.
            assertArrayEquals(File(folder.root, "img/$i.png").readBytes(), cache.getFile("mem$memoryClass/$i.png", false).readBytes())
        }
        assertFalse(cache.getFile("mem$memoryClass/7.png", false).exists())
        return heard
    }

    @Test fun downloadFillsTheCacheOneByOneOrThroughPublishedFiles() {
        File(folder.root, "img").mkdirs()
        // Image i is i*2 by 2 pixels, so each of the six files has different bytes.
        for (i in 1..6) File(folder.root, "img/$i.png").writeBytes(png(i * 2, 2))
        // Seven calls here, one per URL, which includes the seventh that gets a 404.
        assertEquals(7, download(64))
        // getPublishedFiles saves the 6 it holds, then the loop hears each of the 7
        assertEquals(13, download(128))

        // an error reply other than 404 is not saved as the image
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Status 500 with the 5-byte body error.
            createContext("/") { it.sendResponseHeaders(500, 5); it.responseBody.use { out -> out.write("error".toByteArray()) } }
            start()
        }
        // Passing null as the listener checks that the download runs without one.
        DownloadSettingsImagePlugin(null, mapOf("http://127.0.0.1:${failing.address.port}/img/1.png" to "failed/1.png"), null)
            .runPluginBeforeHTTPRequest()
        // The server is stopped before the assertion; the download has already returned.
        failing.stop(0)
        assertFalse(cache.getFile("failed/1.png", false).exists())
    }
}
