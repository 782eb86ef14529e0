/*
 * Turns any object into a JSON string with Jackson, or returns null if serialization fails.
 */
package com.obvizo.redux.companionapp.core.utils

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.databind.SerializerProvider

object JsonParser {

    fun converToJSON(`object`: Any?): String? {

        val mapper = ObjectMapper()
        // Map entries with null values are omitted, and a null map key is written as an empty
        // field name, so {null=1, a=null} becomes {"":1}.
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false)
        mapper.serializerProvider.setNullKeySerializer(NullKeySerializer())
        var jsonStr: String? = null
        try {
            jsonStr = mapper.writeValueAsString(`object`)
        }catch(e: JsonProcessingException) {
            // Only JsonProcessingException is caught; the trace is printed and jsonStr stays null.
            e.printStackTrace()
        }


        return jsonStr
    }

    class NullKeySerializer : JsonSerializer<Any>() {

        override fun serialize(nullKey: Any?, jsonGenerator: JsonGenerator, unused: SerializerProvider) {
            jsonGenerator.writeFieldName("")
        }
    }
}
