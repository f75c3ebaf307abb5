package state

/** Process-wide state of the app. */
object AppState {
    /** The advertising id that the splash screen read. */
    var gaid = ""
}
