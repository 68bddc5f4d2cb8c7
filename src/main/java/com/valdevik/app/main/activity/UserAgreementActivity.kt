/*
 * A TitledActivity screen whose toolbar reads 用户协议 above an empty container.
 */
package com.valdevik.app.main.activity

class UserAgreementActivity : TitledActivity("用户协议")
