package com.obvizo.redux.companionapp.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeParser {

    /**
     * The time of a timestamp in milliseconds, in the device's time zone, e.g. "14/03/2024 09:26:53.589".
     */
    fun timestampParser(millis: Long): String {
        return SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault()).format(Date(millis))
    }
}
