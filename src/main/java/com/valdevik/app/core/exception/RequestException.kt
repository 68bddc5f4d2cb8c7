package com.valdevik.app.core.exception

/**
 * A failed request: the server's error code and message, or -1 when no answer arrived.
 */
class RequestException(val code: Int, override val message: String) : Exception(message)
