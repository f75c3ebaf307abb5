/*
 * Immutable pairing of an integer role id with a string, compared by value.
 */
package app.model

data class DesBean(
    val roleId: Int,
    val str: String
)
