package com.obvizo.v2.testing

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.stubs.backend.BackendServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream

/** Checks the variant it was built as: run it again with mvn -Dbuild.type=autotest. */
@RunWith(RobolectricTestRunner::class)
class GBTestingManagerTest {
    @get:Rule val folder = TemporaryFolder()

    @Test fun autotestBuildCountsRequestsAndBuffersJsonOthersDoNothing() {
        val autotest = BuildConfig.BUILD_TYPE == "autotest"
        val idling = EspressoIdlingResource.countingIdlingResource
        val server = BackendServer(folder.root)
        try {
            val url = server.baseUrl + "/apiv3/submitItem"
            // a request not answered yet keeps Espresso waiting, in an autotest build only
            assertNull(GBTestingManager.onNetworkRequestExecutedHTTPResultInterceptor(url))
            assertEquals(!autotest, idling.isIdleNow)

            val result = GBNetworkManager.instance().post(url, mapOf(), null, -1)
            GBTestingManager.onNetworkRequestResponse(result)
            assertTrue(idling.isIdleNow)
            // the JSON reply was read by the manager and is still there for the caller
            assertEquals(autotest, result.downloadStream is ByteArrayInputStream)
            assertEquals("fail", JSONObject(Utils.getTextFromStream(result.downloadStream)).getString("stat"))
        } finally {
            server.stop()
        }
    }
}
