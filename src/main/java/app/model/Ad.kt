/*
 * Immutable holder pairing a string key with a numeric value and a ready flag.
 */
package app.model

data class Ad(
    val key: String,
    val value: Double,
    val ready: Boolean
)
