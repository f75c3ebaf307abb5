/*
 * Stores app settings and chat data in an MMKV key-value store, which init opens. Call init before
 * any other member, because every accessor reads the lateinit mmkv handle that init assigns.
 * Simple settings are typed properties: their getters and setters go through the private decode
 * helpers and putValue on every access, and return defaults when a key is absent. Lists of chats,
 * story records, strings and per-role messages are written as JSON text by save functions and
 * parsed back by matching load functions, so both sides of a pair must use the same field keys.
 * Localized label lists are built from incoming JSON by restoreLabels and restoreNames using the
 * current languageCode, and looked up by role id in stored JSON lists.
 */
package app.chat.api

import android.content.Context
import app.log.AdLog
import app.model.ChatBean
import app.model.ConfigValues
import app.model.DesBean
import app.model.LineItem
import app.model.StoryRecord
import app.model.StringDecoder
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MmkvStore {
    private val logTag = StringDecoder.decode("", "")
    
    /**
     * Assigned only in init; touching any property or function before init throws
     * UninitializedPropertyAccessException, as with any unassigned lateinit var.
     */
    private lateinit var mmkv: MMKV
    /**
     * Set to true after the guarded block, so every call after the first skips reopening the
     * store.
     */
    private var initialized = false
    
    /**
     * Opens the default instance first, then initializes MMKV again with a root directory built
     * from the app's files dir and the channel value. The instance kept is the one opened by id at
     * the end.
     */
    fun init(context: Context) {
        if (!initialized) {
            MMKV.initialize(context)
            mmkv = MMKV.defaultMMKV()
            // The timing starts after the first initialize, so the logged milliseconds cover only
            // the custom-directory setup and the opening of the store.
            val start = System.currentTimeMillis()
            val key = ConfigValues.getChannel()
            val customDir = context.filesDir.absolutePath + "" + key
            AdLog.log(logTag, "mmkv customDir: $customDir")
            // The returned root directory is only logged. The log level is then raised to
            // warnings, so MMKV's own info output is suppressed.
            val ret = MMKV.initialize(context, customDir)
            MMKV.setLogLevel(MMKVLogLevel.LevelWarning)
            AdLog.log(logTag, "$ret")
            // The channel value serves both as the directory suffix and as the store id, and the
            // decoded string goes into MMKV's crypt key parameter. SINGLE_PROCESS_MODE opens the
            // file without cross-process locking. This handle replaces the default one, so all
            // later reads and writes go to it.
            mmkv = MMKV.mmkvWithID(key, MMKV.SINGLE_PROCESS_MODE, StringDecoder.decode("", ""))
            val end = System.currentTimeMillis()
            AdLog.log(logTag, "mmkv init costTime in ms: ${end - start}")
        }
        initialized = true
    }
    
    /**
     * Dispatches on the runtime type to the matching MMKV encode overload. There is no else
     * branch, so a value of any other type, such as a List or a Short, causes no write and no
     * error; lists are therefore turned into JSON strings before they reach here.
     */
    private fun putValue(key: String, value: Any) {
        when (value) {
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
        }
    }
    
    /**
     * MMKV returns defaultValue when the key is absent; toString converts the nullable Java result
     * into a Kotlin String.
     */
    private fun decodeString(key: String, defaultValue: String = ""): String {
        return mmkv.decodeString(key, defaultValue).toString()
    }
    
    /**
     * A missing key yields defaultValue; decodeBool and decodeLong below behave the same way.
     */
    private fun decodeInt(key: String, defaultValue: Int = 0): Int {
        return mmkv.decodeInt(key, defaultValue)
    }
    
    private fun decodeBool(key: String, defaultValue: Boolean = false): Boolean {
        return mmkv.decodeBool(key, defaultValue)
    }
    
    private fun decodeLong(key: String, defaultValue: Long = 0L): Long {
        return mmkv.decodeLong(key, defaultValue)
    }
    
    // 基础属性存取
    var setFlagEnabled: Boolean
        get() = decodeBool(StringDecoder.decode("", ""), false)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    /**
     * Like every property here, this one reads and writes MMKV directly on each access with no
     * in-memory copy, so a set is seen by the next get.
     */
    var intKey: Int
        get() = decodeInt(StringDecoder.decode("", ""), 0)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    /**
     * Drives the field names built in restoreLabels and restoreNames and the comparisons in
     * hasAnyFlag; an unset value reads as an empty string.
     */
    var languageCode: String
        get() = decodeString(StringDecoder.decode("", ""), "")
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    var intSetting: Int
        get() = decodeInt(StringDecoder.decode("", ""), 0)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    var pageIndex: Int
        get() = decodeInt(StringDecoder.decode("", ""), 0)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    var selectedId: Int
        get() = decodeInt(StringDecoder.decode("", ""), 0)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    var advertisingId: String
        get() = decodeString(StringDecoder.decode("", ""), "")
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    /**
     * Written through putValue's Long branch; an unset value reads as 0L.
     */
    var lastSignTime: Long
        get() = decodeLong(StringDecoder.decode("", ""), 0L)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    /**
     * Defaults to -1 rather than 0, so reading -1 means the key was never written, unless -1 was
     * stored explicitly.
     */
    var intCounter: Int
        get() = decodeInt(StringDecoder.decode("", ""), -1)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    var boolSetting: Boolean
        get() = decodeBool(StringDecoder.decode("", ""), false)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    /**
     * Uses the same -1 default as intCounter, so an unset value stays distinguishable from a
     * stored 0.
     */
    var intCounterValue: Int
        get() = decodeInt(StringDecoder.decode("", ""), -1)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    var boolPreference: Boolean
        get() = decodeBool(StringDecoder.decode("", ""), false)
        set(value) = putValue(StringDecoder.decode("", ""), value)
    
    // 映射与数组工具方法
    // The text field is read from the prefix followed by languageCode with its first char upper-cased.
    @Throws(JSONException::class)
    fun restoreLabels(jsonArray: JSONArray) {
        // Builds a fresh array, so the stored list is replaced as a whole and never merged with
        // earlier entries.
        val updated = JSONArray()
        for (index in 0 until jsonArray.length()) {
            val obj = jsonArray.optJSONObject(index)
            val item = JSONObject()
            // A missing numeric id reads as 0 through optInt.
            item.put(StringDecoder.decode("", ""), obj.optInt(StringDecoder.decode("", "")))
            // Example: languageCode "de" gives "helloReplyDe". An empty code leaves just
            // "helloReply", since replaceFirstChar changes nothing in an empty string.
            val field = "helloReply" + languageCode.replaceFirstChar { it.uppercase() }
            // optString yields an empty string when the object lacks that localized field, so
            // untranslated entries are stored with empty text.
            item.put(StringDecoder.decode("", ""), obj.optString(field))
            updated.put(item)
        }
        putValue(StringDecoder.decode("", ""), updated.toString())
    }
    
    @Throws(JSONException::class)
    fun restoreNames(jsonArray: JSONArray) {
        // Same shape as restoreLabels, but the text comes from "roleDescription" plus the
        // capitalized code; for example, "es" reads "roleDescriptionEs".
        val updated = JSONArray()
        for (index in 0 until jsonArray.length()) {
            val obj = jsonArray.optJSONObject(index)
            val item = JSONObject()
            item.put(StringDecoder.decode("", ""), obj.optInt(StringDecoder.decode("", "")))
            val field = "roleDescription" + languageCode.replaceFirstChar { it.uppercase() }
            item.put(StringDecoder.decode("", ""), obj.optString(field))
            updated.put(item)
        }
        putValue(StringDecoder.decode("", ""), updated.toString())
    }
    
    /**
     * Parses the whole stored array on every call and returns the text of the first entry whose id
     * equals roleId. A blank store or no match gives an empty string, and JSONArray throws
     * JSONException on text that is not a JSON array.
     */
    fun getLabelName(roleId: Int): String {
        val json = decodeString(StringDecoder.decode("", ""))
        if (json.isBlank()) return ""
        
        val jsonArray = JSONArray(json)
        val items = mutableListOf<DesBean>()
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.optJSONObject(i)
            items.add(DesBean(obj.optInt(StringDecoder.decode("", "")), obj.optString(StringDecoder.decode("", ""))))
        }
        return items.find { it.roleId == roleId }?.str ?: ""
    }
    
    /**
     * Same lookup as getLabelName, reading its own decoded key; when ids are duplicated, the first
     * entry wins.
     */
    fun getLabelById(roleId: Int): String {
        val json = decodeString(StringDecoder.decode("", ""))
        if (json.isBlank()) return ""
        
        val jsonArray = JSONArray(json)
        val items = mutableListOf<DesBean>()
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.optJSONObject(i)
            items.add(DesBean(obj.optInt(StringDecoder.decode("", "")), obj.optString(StringDecoder.decode("", ""))))
        }
        return items.find { it.roleId == roleId }?.str ?: ""
    }
    
    // 存储转换与业务函数
    fun saveItemList(list: List<ChatBean>) {
        // Each chat is written with its last message nested as a child object. The key names here
        // must match the ones read in loadItemList, or those fields load back as defaults.
        val jsonArray = JSONArray()
        list.forEach { item ->
            val obj = JSONObject()
            obj.put(StringDecoder.decode("", ""), item.roleId)
            obj.put(StringDecoder.decode("", ""), item.roleName)
            obj.put(StringDecoder.decode("", ""), item.roleType)
            obj.put(StringDecoder.decode("", ""), item.head)
            obj.put(StringDecoder.decode("", ""), item.aiReply)
            val msg = JSONObject()
            msg.put(StringDecoder.decode("", ""), item.lastMessage.isShow)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.isAi)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.onlyUserShow)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.head)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.sending)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.loaded)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.isLock)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.tagPhotoShowAd)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.messageType)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.content)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.originContent)
            msg.put(StringDecoder.decode("", ""), item.lastMessage.messageDate)
            obj.put(StringDecoder.decode("", ""), msg)
            jsonArray.put(obj)
        }
        // One write stores the whole list and replaces any earlier value. An empty list stores
        // "[]", which loads back as an empty list.
        putValue(StringDecoder.decode("", ""), jsonArray.toString())
    }
    
    /**
     * Blank text means nothing has been saved yet and returns a new empty list. Otherwise each
     * element maps to a ChatBean, and absent fields take the opt* defaults: 0, empty string, false
     * or 0L.
     */
    fun loadItemList(): MutableList<ChatBean> {
        val json = decodeString(StringDecoder.decode("", ""))
        if (json.isBlank()) return mutableListOf()
        
        val jsonArray = JSONArray(json)
        return (0 until jsonArray.length()).map { index ->
            val obj = jsonArray.optJSONObject(index)
            ChatBean(
                roleId = obj.optInt(StringDecoder.decode("", "")),
                roleName = obj.optString(StringDecoder.decode("", "")),
                roleType = obj.optInt(StringDecoder.decode("", "")),
                head = obj.optString(StringDecoder.decode("", "")),
                aiReply = obj.optString(StringDecoder.decode("", "")),
                lastMessage = obj.optJSONObject(StringDecoder.decode("", ""))?.let {
                    // Runs only when the nested object exists; otherwise the elvis falls back to a
                    // LineItem built from its own defaults.
                    LineItem(
                        isShow = it.optBoolean(StringDecoder.decode("", "")),
                        isAi = it.optBoolean(StringDecoder.decode("", "")),
                        onlyUserShow = it.optBoolean(StringDecoder.decode("", "")),
                        content = it.optString(StringDecoder.decode("", "")),
                        loaded = it.optBoolean(StringDecoder.decode("", "")),
                        isLock = it.optInt(StringDecoder.decode("", "")),
                        messageType = it.optInt(StringDecoder.decode("", "")),
                        tagPhotoShowAd = it.optInt(StringDecoder.decode("", "")),
                        sending = it.optBoolean(StringDecoder.decode("", "")),
                        head = it.optString(StringDecoder.decode("", "")),
                        originContent = it.optString(StringDecoder.decode("", "")),
                        messageDate = it.optLong(StringDecoder.decode("", ""))
                    )
                } ?: LineItem()
            )
        }.toMutableList()
    }
    
    /**
     * Does a read-modify-write of the whole list: it loads the list, appends only if the item is
     * absent, and saves. An item already present causes no write, so each string appears once.
     */
    fun addStringItem(item: String) {
        val items = loadStringList().toMutableList()
        if (!items.contains(item)) {
            items.add(item)
            saveStringList(items)
        }
    }
    
    /**
     * Parses the full stored list on each call, so the cost grows with the list's length.
     */
    fun containsString(item: String): Boolean {
        return loadStringList().contains(item)
    }
    
    /**
     * Gson writes a List<String> as a JSON array of strings, which is the form loadStringList
     * parses back with org.json.
     */
    fun saveStringList(list: List<String>) {
        putValue(StringDecoder.decode("", ""), Gson().toJson(list))
    }
    
    fun loadStringList(): MutableList<String> {
        val json = decodeString(StringDecoder.decode("", ""))
        if (json.isBlank()) return mutableListOf()
        
        val jsonArray = JSONArray(json)
        return (0 until jsonArray.length()).map { jsonArray.optString(it) }.toMutableList()
    }
    
    /**
     * Follows the saveItemList pattern with flat six-field objects; each save replaces the whole
     * stored list.
     */
    fun saveGroupList(list: List<StoryRecord>) {
        val jsonArray = JSONArray()
        list.forEach { item ->
            val obj = JSONObject()
            obj.put(StringDecoder.decode("", ""), item.roleId)
            obj.put(StringDecoder.decode("", ""), item.roleUnlockControl)
            obj.put(StringDecoder.decode("", ""), item.isChatted)
            obj.put(StringDecoder.decode("", ""), item.isClick)
            obj.put(StringDecoder.decode("", ""), item.isGuideShow)
            obj.put(StringDecoder.decode("", ""), item.lastDate)
            jsonArray.put(obj)
        }
        putValue(StringDecoder.decode("", ""), jsonArray.toString())
    }
    
    /**
     * Mirrors saveGroupList; fields missing from an entry come back as 0, false or 0L.
     */
    fun loadGroupItems(): MutableList<StoryRecord> {
        val json = decodeString(StringDecoder.decode("", ""))
        if (json.isBlank()) return mutableListOf()
        
        val jsonArray = JSONArray(json)
        return (0 until jsonArray.length()).map { index ->
            val obj = jsonArray.optJSONObject(index)
            StoryRecord(
                roleId = obj.optInt(StringDecoder.decode("", "")),
                roleUnlockControl = obj.optInt(StringDecoder.decode("", "")),
                isChatted = obj.optBoolean(StringDecoder.decode("", "")),
                isClick = obj.optBoolean(StringDecoder.decode("", "")),
                isGuideShow = obj.optBoolean(StringDecoder.decode("", "")),
                lastDate = obj.optLong(StringDecoder.decode("", ""))
            )
        }.toMutableList()
    }
    
    /**
     * Compares languageCode with four decoded constants and returns true if any matches. Because
     * || short-circuits and the getter reads MMKV, each comparison performs one more read until
     * one succeeds.
     */
    fun hasAnyFlag(): Boolean {
        return languageCode == StringDecoder.decode("", "") ||
               languageCode == StringDecoder.decode("", "") ||
               languageCode == StringDecoder.decode("", "") ||
               languageCode == StringDecoder.decode("", "")
    }
    
    // Only the first 100 messages are stored per role.
    fun saveMessages(roleId: Int, messages: List<LineItem>) {
        // take keeps the head of the list in the given order: a list of 150 stores indices 0 to 99
        // and leaves out the last 50.
        val jsonArray = JSONArray()
        messages.take(100).forEach { msg ->
            val obj = JSONObject()
            obj.put(StringDecoder.decode("", ""), msg.isShow)
            obj.put(StringDecoder.decode("", ""), msg.isAi)
            obj.put(StringDecoder.decode("", ""), msg.onlyUserShow)
            obj.put(StringDecoder.decode("", ""), msg.head)
            obj.put(StringDecoder.decode("", ""), msg.sending)
            obj.put(StringDecoder.decode("", ""), msg.loaded)
            obj.put(StringDecoder.decode("", ""), msg.isLock)
            obj.put(StringDecoder.decode("", ""), msg.tagPhotoShowAd)
            obj.put(StringDecoder.decode("", ""), msg.messageType)
            obj.put(StringDecoder.decode("", ""), msg.content)
            obj.put(StringDecoder.decode("", ""), msg.originContent)
            obj.put(StringDecoder.decode("", ""), msg.messageDate)
            jsonArray.put(obj)
        }
        // Each role gets its own key; for example, roleId 7 writes "message7", so saving one role
        // never overwrites another role's history.
        putValue("message" + roleId, jsonArray.toString())
    }
    
    /**
     * Reads the same per-role key. Blank text means no history and returns an empty list;
     * otherwise each object maps to a LineItem, with opt* defaults for missing fields.
     */
    fun loadMessages(roleId: Int): MutableList<LineItem> {
        val json = decodeString("message" + roleId)
        if (json.isBlank()) return mutableListOf()
        
        val jsonArray = JSONArray(json)
        return (0 until jsonArray.length()).map { index ->
            val obj = jsonArray.optJSONObject(index)
            LineItem(
                isShow = obj.optBoolean(StringDecoder.decode("", "")),
                isAi = obj.optBoolean(StringDecoder.decode("", "")),
                onlyUserShow = obj.optBoolean(StringDecoder.decode("", "")),
                content = obj.optString(StringDecoder.decode("", "")),
                loaded = obj.optBoolean(StringDecoder.decode("", "")),
                isLock = obj.optInt(StringDecoder.decode("", "")),
                messageType = obj.optInt(StringDecoder.decode("", "")),
                tagPhotoShowAd = obj.optInt(StringDecoder.decode("", "")),
                sending = obj.optBoolean(StringDecoder.decode("", "")),
                head = obj.optString(StringDecoder.decode("", "")),
                originContent = obj.optString(StringDecoder.decode("", "")),
                messageDate = obj.optLong(StringDecoder.decode("", ""))
            )
        }.toMutableList()
    }
}
