/*
 * An empty class: no fields, no methods, nothing stored in any instance.
 */
package com.valdevik.app.bean

class PartsHistoryBean
