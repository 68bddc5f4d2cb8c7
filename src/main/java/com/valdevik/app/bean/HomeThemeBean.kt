/*
 * Declares a memberless class; its instances carry no values and define no behaviour.
 */
package com.valdevik.app.bean

class HomeThemeBean
