package com.obvizo.v2.data

import java.io.InputStream

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R

/**
 * The app's settings, read from the JSON settings file (res/raw/gbsettings.json) on first use.
 */
object Settings {

    private var settings: JsonNode? = null

    /** Replaces the settings with the JSON read from the stream. */
    fun load(stream: InputStream) {
        settings = stream.use { ObjectMapper().readTree(it) }
    }

    private fun get(): JsonNode {
        if (settings == null) {
            load(GBApplication.getAppContext().resources.openRawResource(R.raw.gbsettings))
        }
        return settings!!
    }

    /** AdMob app id of the consent form, "" when none is set */
    fun getGbsettingsConsentAppId(): String = get().path("consent_app_id").asText()

    fun getGbsettingsTcFormEnabled(): Boolean = get().path("tc_form_enabled").asBoolean(false)
}
