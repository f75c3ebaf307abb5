/*
 * Holds one role's chat entry; aiReply and lastMessage can be reassigned after construction.
 */
package app.model

data class ChatBean(
    val roleId: Int = 0,
    val roleName: String = "",
    val roleType: Int = 1,
    val head: String = "",
    var aiReply: String = "",
    var lastMessage : LineItem = LineItem()
)
