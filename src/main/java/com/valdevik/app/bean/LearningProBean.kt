/*
 * An empty class with no properties, constructor arguments or methods of its own.
 */
package com.valdevik.app.bean

class LearningProBean
