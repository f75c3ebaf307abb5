package core

/** The role ids of the stories that the splash screen preloaded. */
object RoleStore {
    private var lastRequestList: List<Int> = emptyList()

    @JvmStatic
    fun setLastRequestList(list: List<Int>) {
        lastRequestList = list
    }
}
