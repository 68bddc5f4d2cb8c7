/*
 * Declares a class without any members, so its instances hold no data.
 */
package com.valdevik.app.bean

class LearningProgressBean
