package com.obvizo.v2.core.common.utils

import java.io.InputStream

object Utils {

    /**
     * A string is valid when it is set and holds more than white space.
     */
    fun isStringValid(value: String?): Boolean {
        return !value.isNullOrBlank()
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it; a null stream gives "".
     */
    fun getTextFromStream(stream: InputStream?): String {
        return stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
    }
}
