/*
 * Declares an empty class with no members; its instances store nothing at all.
 */
package com.valdevik.app.bean

class ThemeBean
