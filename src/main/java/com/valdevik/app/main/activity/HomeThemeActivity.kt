/*
 * Adds nothing to TitledActivity beyond passing it the fixed string "专题学习".
 */
package com.valdevik.app.main.activity

class HomeThemeActivity : TitledActivity("专题学习")
