/*
 * A TitledActivity screen whose toolbar reads 注册 above an empty container.
 */
package com.valdevik.app.main.activity

class RegisterActivity : TitledActivity("注册")
