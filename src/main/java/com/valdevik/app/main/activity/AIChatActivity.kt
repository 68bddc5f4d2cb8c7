/*
 * Adds nothing to TitledActivity beyond passing it the fixed string "AI问答".
 */
package com.valdevik.app.main.activity

class AIChatActivity : TitledActivity("AI问答")
