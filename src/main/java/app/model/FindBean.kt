/*
 * Holds one role's profile and image fields; every property has a default, so FindBean() builds a
 * blank instance that callers can fill.
 */
package app.model

/**
 * Because toString is written out, this text replaces the generated one, while equals, hashCode
 * and copy still compare and carry all thirteen properties.
 */
data class FindBean(
    val roleId: Int = 0,
    val roleName: String = "",
    val roleAge: Int = 0,
    val roleCountry: String = "",
    val imgDir: String = "",
    val rolePhotoIntialState: Int = 0,
    var roleUnlockControl: Int = 0,
    val rolePhotoReviewControl: String = "",
    val roleType: Int = 1,
    var head: String = "",
    var cover :String = "",
    var coverTm: String = "",
    var coverTmExt: String = ""
) {
    // The last property is appended straight after coverTm, without a label of its own.
    override fun toString(): String =
        "FindBean(roleId=$roleId, roleName=$roleName, roleAge=$roleAge, roleCountry=$roleCountry, " +
            "imgDir=$imgDir, rolePhotoIntialState=$rolePhotoIntialState, roleUnlockControl=$roleUnlockControl, " +
            "rolePhotoReviewControl=$rolePhotoReviewControl, roleType=$roleType, head=$head, cover=$cover, " +
            "coverTm=$coverTm$coverTmExt)"
}
