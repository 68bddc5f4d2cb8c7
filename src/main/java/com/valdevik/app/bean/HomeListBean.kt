/*
 * Declares a class with no members, so an instance holds no state at all.
 */
package com.valdevik.app.bean

class HomeListBean
