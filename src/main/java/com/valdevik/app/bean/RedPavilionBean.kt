/*
 * Declares a class with no body, so it holds no state or behaviour.
 */
package com.valdevik.app.bean

class RedPavilionBean
