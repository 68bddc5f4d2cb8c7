/*
 * A TitledActivity screen whose toolbar reads 主题集锁 above an empty container.
 */
package com.valdevik.app.main.activity

class ZtjsActivity : TitledActivity("主题集锁")
