/*
 * Pairs a message with a selection flag that starts as false.
 */
package app.model

data class ReportBean(
    val msg :String,
    var isSelect :Boolean = false
)
