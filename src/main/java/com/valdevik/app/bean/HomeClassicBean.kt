/*
 * An empty class with no properties or methods; its instances carry no data.
 */
package com.valdevik.app.bean

class HomeClassicBean
