/*
 * Pairs two icon Int values with label text and a mutable selection flag.
 */
package app.model

data class TabBean(
    val selectIcon: Int,
    val unSelectIcon: Int,
    val text: String,
    var isSelect: Boolean,
)
