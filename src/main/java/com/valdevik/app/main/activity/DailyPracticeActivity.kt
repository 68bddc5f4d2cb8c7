/*
 * Adds nothing to TitledActivity beyond passing it the fixed string "每日一练".
 */
package com.valdevik.app.main.activity

class DailyPracticeActivity : TitledActivity("每日一练")
