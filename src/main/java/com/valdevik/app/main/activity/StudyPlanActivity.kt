/*
 * A TitledActivity screen whose toolbar reads 学习计划 above an empty container.
 */
package com.valdevik.app.main.activity

class StudyPlanActivity : TitledActivity("学习计划")
