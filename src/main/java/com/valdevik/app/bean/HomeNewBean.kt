/*
 * An empty class: it has no fields or methods and holds no data.
 */
package com.valdevik.app.bean

class HomeNewBean
