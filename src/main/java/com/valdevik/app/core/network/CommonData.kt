package com.valdevik.app.core.network

/**
 * The server's JSON envelope: {"code":200,"msg":"...","data":...}. Code 200 means success; any other
 * code is an error described by msg.
 */
class CommonData<T>(val code: Int, val msg: String?, val data: T?)
