package com.valdevik.app.bean

/**
 * Reply of collecting a video; no field of it is read.
 */
class CollectionBean
