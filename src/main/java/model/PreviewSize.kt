/*
 * Value-equal preview description: size as doubles, flash presence, texture id and camera count.
 */
package model

data class PreviewSize(val width: Double, val height: Double, val hasFlash: Boolean, val textureId: Long, val numCameras: Int)
