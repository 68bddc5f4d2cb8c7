/*
 * A TitledActivity screen whose toolbar reads 章节练习 above an empty container.
 */
package com.valdevik.app.main.activity

class ZclxActivity : TitledActivity("章节练习")
