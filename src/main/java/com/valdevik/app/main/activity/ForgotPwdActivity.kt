/*
 * Adds nothing to TitledActivity beyond passing it the fixed string "忘记密码".
 */
package com.valdevik.app.main.activity

class ForgotPwdActivity : TitledActivity("忘记密码")
