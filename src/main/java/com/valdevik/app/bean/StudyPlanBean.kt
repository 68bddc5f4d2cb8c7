/*
 * An empty class whose instances carry no data and offer no methods.
 */
package com.valdevik.app.bean

class StudyPlanBean
