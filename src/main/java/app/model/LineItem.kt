/*
 * Message record in which sending, loaded, lock, content and originContent can change, while the
 * display flags, head, type and date stay fixed after construction.
 */
package app.model

data class LineItem(
     val isShow: Boolean = true,
     val isAi: Boolean  = false,
     val onlyUserShow: Boolean = false,
     val head: String = "",
    var sending: Boolean = true,
    var loaded: Boolean = false,
    var isLock: Int = 0,
    val tagPhotoShowAd: Int = 0,
     val messageType: Int = 1,
    var content: String = "",
    var originContent: String = "", //原始内容
    val messageDate: Long = 0L,
) {
    /**
     * Replaces the generated data-class text so the output is labelled MessageBean rather than
     * LineItem, listing all twelve properties in declaration order.
     */
    override fun toString(): String {
        return "MessageBean(isShow=" + isShow + ", isAi=" + isAi + ", onlyUserShow=" + onlyUserShow +
                ", head=" + head + ", sending=" + sending + ", loaded=" + loaded + ", isLock=" + isLock +
                ", tagPhotoShowAd=" + tagPhotoShowAd + ", messageType=" + messageType +
                ", content=" + content + ", originContent=" + originContent + ", messageDate=" + messageDate +
                ")"
    }
}
