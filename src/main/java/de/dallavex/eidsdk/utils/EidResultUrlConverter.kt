/*
 * Marks a result URL as success or error by appending a ResultMajor query parameter, unless one is
 * already present, in which case the URL is returned as parsed.
 */
package de.dallavex.eidsdk.utils

import android.net.Uri

class EidResultUrlConverter(val url: String) {
    val uri = Uri.parse(url)

    /**
     * Checks only that the key exists; its value is never inspected, so an existing error stays
     * even in the success path.
     */
    private fun isCompatibleWithIdentityBackend(): Boolean {
        return with(uri) {
            queryParameterNames.contains(KEY_MAJOR_RESULT)
        }
    }

    fun convertToSuccessUrl(): String {
        return if (isCompatibleWithIdentityBackend().not()) {
            with(uri.buildUpon()) {
                appendQueryParameter(KEY_MAJOR_RESULT, VALUE_OK).build().toString()
            }
        } else {
            uri.toString()
        }
    }

    fun convertToErrorUrl(): String {
        return if (isCompatibleWithIdentityBackend().not()) {
            with(uri.buildUpon()) {
                appendQueryParameter(KEY_MAJOR_RESULT, VALUE_ERROR).build().toString()
            }
        } else {
            uri.toString()
        }
    }

    companion object {
        val KEY_MAJOR_RESULT = "ResultMajor"
        val VALUE_OK = "ok"
        val VALUE_ERROR = "error"
    }
}
