package dialog

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/** The notice dialog of the splash screen: the server's notice text under its summary. */
object ReportDialog {
    private var dialog: AlertDialog? = null

    fun show(activity: FragmentActivity, detail: String, summary: String) {
        dismiss()
        dialog = AlertDialog.Builder(activity).setTitle(summary).setMessage(detail).show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
