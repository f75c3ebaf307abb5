/*
 * Language entry with id, name and code, where only the selection flag can change.
 */
package app.model

data class Lang(
    val langeId: Int,
    val langName: String,
    val langCode: String,
    var isSelect: Boolean = false
)
