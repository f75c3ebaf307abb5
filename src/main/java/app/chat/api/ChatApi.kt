package app.chat.api

import android.os.Handler
import android.os.Looper
import app.http.HttpClients
import app.http.HttpResult
import app.http.ResponseCallback
import app.model.ConfigStore
import com.valbebex.app.App
import com.valbebex.app.R
import okhttp3.Request

/**
 * Client of the app's content and config server (its address is the `content_server` setting):
 * the settings with the notice texts, the config, and the data that [ConfigStore] holds.
 */
class ChatApi private constructor() {
    private var checkListener: ((Pair<Int, String>) -> Unit)? = null
    private var timeoutListener: (() -> Unit)? = null
    private val readyListeners = mutableListOf<() -> Unit>()
    private var ready = false

    /** Asks for the config in the chosen language, then for the data. */
    fun requestLang() {
        main.postDelayed({ fireTimeout() }, ConfigStore.getTimeout() * 1000L)
        get("config?lang=" + MmkvStore.languageCode) { result ->
            if (result.code == 200) {
                ConfigStore.setConfigUrl(result.body)
            }
            checkListener?.invoke(result.code to (result.errorMessage ?: result.body ?: ""))
            fireTimeout()
            if (result.code == 200) {
                requestJson {
                    ready = true
                    readyListeners.forEach { it() }
                    readyListeners.clear()
                }
            }
        }
    }

    /** The answer of the config request: its HTTP code and message. */
    fun onCheckResult(listener: (Pair<Int, String>) -> Unit) {
        checkListener = listener
    }

    /** Called once, when the config has answered or the config's timeout has passed. */
    fun onTimeout(listener: () -> Unit) {
        timeoutListener = listener
    }

    /** Called when the data is loaded (at once when it already is). */
    fun whenReady(listener: () -> Unit) {
        if (ready) listener() else readyListeners.add(listener)
    }

    private fun fireTimeout() {
        val listener = timeoutListener ?: return
        timeoutListener = null
        listener()
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())

        private fun serverUrl() = App.getInstance().getString(R.string.content_server)

        /** Sends a GET to the content server; the answer comes back on the main thread. */
        private fun get(path: String, done: (HttpResult) -> Unit) {
            val start = System.currentTimeMillis()
            HttpClients.createClient(ConfigStore.getTimeout())
                .newCall(Request.Builder().url(serverUrl() + path).build())
                .enqueue(object : ResponseCallback() {
                    override fun handleResult(result: HttpResult) = main.post { done(result) }.let {}
                    override fun onError(result: HttpResult) = main.post { done(result) }.let {}
                    override fun getStartTime() = start
                    override fun setElapsedMillis(elapsedTime: Long) {}
                    override fun shouldLogHeaders() = false
                })
        }

        /** Loads the settings (the notice texts); [listener] learns whether the server answered them. */
        @JvmStatic
        fun requestSettings(listener: (ChatApi, Boolean) -> Unit) {
            get("settings") { result ->
                if (result.code == 200) {
                    ConfigStore.setApiUrl(result.body)
                }
                listener(ChatApi(), result.code == 200)
            }
        }

        /** Loads the data in the chosen language into [ConfigStore], then calls [done]. */
        @JvmStatic
        fun requestJson(done: () -> Unit) {
            get("data?lang=" + MmkvStore.languageCode) { result ->
                if (result.code == 200) {
                    ConfigStore.reload(result.body)
                }
                done()
            }
        }
    }
}
