/*
 * Adds nothing to TitledActivity beyond passing it the fixed string "错题专练".
 */
package com.valdevik.app.main.activity

class ErrorExamNumActivity : TitledActivity("错题专练")
