/*
 * Holds two image strings and an unlock flag that can change later and starts false unless set.
 */
package app.model

data class CommonImage(
    val image: String,
    val imageTm: String,
    var isUnlock: Boolean = false
)
