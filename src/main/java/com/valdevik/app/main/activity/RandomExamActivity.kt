/*
 * A TitledActivity screen whose toolbar reads 随机组卷 above an empty container.
 */
package com.valdevik.app.main.activity

class RandomExamActivity : TitledActivity("随机组卷")
