/*
 * Gallery entry whose id and image strings are fixed, while the lock and loaded fields can change.
 */
package app.model

data class Gallery(
    val id: Int = 0,
    val img: String = "",
    val imgTm: String = "",
    var isLock: Int = 0,
    var loaded: Boolean = false,
    val tagPhotoShowAd: Int = 0,
)
