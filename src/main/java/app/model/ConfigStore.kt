/*
 * Holds the app's remote settings, config and catalog as raw JSON text in one process-wide object
 * and answers typed queries by reparsing that text on every call. setApiUrl and setConfigUrl store
 * the settings and config text, while reload stores the catalog text and rebuilds the cached item,
 * gallery, story and extra-image lists from it. reload also reads the config, so config text set
 * before reload shapes the lists it builds. The getters for those lists also sync each item's lock
 * or unlock state with MmkvStore. Plain flags, counters and timestamps live only in this object's
 * fields and are set and read through paired setters and getters.
 */
package app.model

import app.chat.api.MmkvStore
import org.json.JSONArray
import org.json.JSONObject
import kotlin.random.Random

object ConfigStore {

    private var cdnHostText = ""

    /**
     * Raw settings text, replaced whole by setApiUrl and returned unchanged by getApiUrl.
     */
    private var settingsJson = ""

    private var pendingItems = mutableListOf<Any>()
    /**
     * Raw config text; most numeric and switch getters read one nested object of it through
     * getConfigObject.
     */
    private var configJson = ""
    /**
     * Catalog text, set only by reload; the base URL, item arrays and gallery counts all come from
     * it.
     */
    private var dataJson = ""
    /**
     * These backing collections are vals refilled in place by reload, so a list handed out earlier
     * by a getter is the same object that later reloads clear and refill.
     */
    private val findItems = mutableListOf<FindBean>()
    private val galleryPages = mutableListOf<GalleryBean>()
    private val storyItems = mutableListOf<StoryBean>()
    /**
     * Keyed by each find item's roleId; buildGroupMap fills it with one gallery list per item.
     */
    private val galleryGroups = mutableMapOf<Int?, List<Gallery>>()
    private val extraImages = mutableListOf<CommonImage>()
    /**
     * -1 here and on the next two fields marks a value that has not been set yet.
     */
    private var currentIndexValue = -1
    private var pageNumberValue = -1
    private var lastRefreshTime = -1L

    private var readyFlag = false

    private var updateTimestamp = 0L

    private var syncEnabledFlag = false
    private var lastDateValue = -1L

    private var autoPlayFlag = false
    private var useWebpFlag = false

    private var preloadCoversFlag = false

    private var showCoverFlag = false

    private var sortDescendingFlag = false

    private var lastInterstitialTime = 0L



    /**
     * Each array getter parses dataJson again through AdUtils.toJsonObject; a missing key or
     * non-array value gives null.
     */
    fun getTopArray(): JSONArray? = AdUtils.toJsonObject(dataJson).optJSONArray(StringDecoder.decode("", ""))

    fun getPageArray(): JSONArray? = AdUtils.toJsonObject(dataJson).optJSONArray(StringDecoder.decode("", ""))

    fun getDataArray(): JSONArray? = AdUtils.toJsonObject(dataJson).optJSONArray(StringDecoder.decode("", ""))

    fun getSettingsObject(): JSONObject? = AdUtils.toJsonObject(settingsJson).optJSONObject(StringDecoder.decode("", ""))

    fun getConfigRoot(): JSONObject? = AdUtils.toJsonObject(configJson).optJSONObject(StringDecoder.decode("", ""))
    fun getConfigObject(): JSONObject? = AdUtils.toJsonObject(configJson).optJSONObject(StringDecoder.decode("", ""))

    /**
     * optInt without a default returns 0 for a missing key, so the fallback after ?: (120 here)
     * applies only when the config object itself is absent. The same holds for the other getters
     * of this form below.
     */
    fun getInterstitialIntervalSeconds(): Int = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 120

    fun getTimeout(): Int = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 5

    fun getPageLimit() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 30

    fun getBatchSize() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 10

    fun getItemLimit() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 10

    fun getQualityPercent() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 90
    fun getPriority() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 5

    fun getHeightLimit() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 50

    /**
     * Passing 3 as the optInt default makes a missing key yield 3 as well, not just a missing
     * config object.
     */
    fun getColumnLimit() = getConfigObject()?.optInt(StringDecoder.decode("", ""), 3) ?: 3
    fun getRowCount() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 5
    fun getColumnCount() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 3
    fun getMaxCount() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 5
    fun getColumnSpan() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 4

    fun getThreshold() = getConfigObject()?.optInt(StringDecoder.decode("", ""), 0) ?: 0

    fun getStartPage() = getConfigObject()?.optInt(StringDecoder.decode("", ""), 0) ?: 0

    fun getPageSize() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 20
    /**
     * Calling toString on a null String? gives the text "null", so these label getters return
     * "null" rather than null when the settings object is absent.
     */
    fun getSettingsLabel() = getSettingsObject()?.optString(StringDecoder.decode("", "")).toString()
    fun getLabel() = getSettingsObject()?.optString(StringDecoder.decode("", "")).toString()
    fun getDisplayName() = getConfigObject()?.optString(StringDecoder.decode("", "")).toString()

    fun getVersionLabel() = getConfigObject()?.optString(StringDecoder.decode("", "")).toString()

    fun getRootNumber() = getConfigRoot()?.optLong(StringDecoder.decode("", "")).toString()

    /**
     * toInt throws NumberFormatException when the stored text is not an integer; only an absent
     * config object falls back to 0.
     */
    fun getMaxSpeed() = getConfigObject()?.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""))?.toInt() ?: 0

    fun getStartIndex() = getConfigObject()?.optInt(StringDecoder.decode("", ""), 0) ?: 0

    fun getMaxItems() = getConfigObject()?.optInt(StringDecoder.decode("", ""), 20) ?: 20

    fun getMinLevel() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 1

    /**
     * toIntOrNull turns a missing or non-numeric value into null, so 16 covers both cases.
     */
    fun getThumbSize() = getConfigObject()?.optString(StringDecoder.decode("", ""))?.toIntOrNull() ?: 16

    /**
     * Stores settings text, not a URL; every settings getter reads what is set here.
     */
    fun setApiUrl(value: String) { settingsJson = value }

    fun setConfigUrl(value: String) { configJson = value }

    fun getSettingsName() = AdUtils.toJsonObject(settingsJson).optString(StringDecoder.decode("", ""))

    fun getRawLabel() = AdUtils.toJsonObject(settingsJson).optString(StringDecoder.decode("", ""))

    fun getSettingsKey() = AdUtils.toJsonObject(settingsJson).optString(StringDecoder.decode("", "")).toString()

    fun getSettingsValue() = AdUtils.toJsonObject(settingsJson).optString(StringDecoder.decode("", ""))

    fun getLimit() = AdUtils.toJsonObject(settingsJson).optInt(StringDecoder.decode("", ""))

    fun getSettingsSummary() = AdUtils.toJsonObject(settingsJson).optString(StringDecoder.decode("", ""))

    fun getSettingsDetail() = AdUtils.toJsonObject(settingsJson).optString(StringDecoder.decode("", ""))
    fun getApiUrl() = settingsJson
    fun getConfigUrl() = configJson


    fun getMinWidth() = getSettingsObject()?.optString(StringDecoder.decode("", ""))?.toIntOrNull() ?: 13

    fun getFetchLimit() = getSettingsObject()?.optString(StringDecoder.decode("", ""))?.toIntOrNull() ?: 5
    fun getImageSize() = getSettingsObject()?.optString(StringDecoder.decode("", ""))?.toIntOrNull() ?: 16

    /**
     * Sets each extra image's isUnlock from MmkvStore.containsString on its image and returns the
     * same list, which lets reload clear and refill it in one expression.
     */
    fun applyExtraItems() = extraImages.apply { forEach { it.isUnlock = MmkvStore.containsString(it.image) } }

    fun hasExtraItems() = extraImages.isNotEmpty()

    fun getExtraLabel() = getSettingsObject()?.optString(StringDecoder.decode("", "")).toString()

    fun getSettingsTag() = getSettingsObject()?.optString(StringDecoder.decode("", "")).toString()

    fun getCdnHostValue() = cdnHostText

    /**
     * Comparing a nullable Int to 1 makes these switches false when the config object is absent or
     * the key is missing.
     */
    fun isDownloadable() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1
    fun isTestMode() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1
    fun isLowQuality() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1
    fun isAutoPlay() = autoPlayFlag

    fun isCompact() = getConfigObject()?.optInt(StringDecoder.decode("", ""), 0) == 1
    fun isDebugMode() = getSettingsObject()?.optString(StringDecoder.decode("", "")) == StringDecoder.decode("", "")
    /**
     * True if the in-memory flag was set through setSyncEnabled or the config turns it on; the
     * config cannot switch it off once the flag is set.
     */
    fun isSyncEnabled() = syncEnabledFlag || getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1
    fun setSyncEnabled(value: Boolean) { syncEnabledFlag = value }

    fun isVerticalLayout() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1

    // Ad config read by AdsInitializer (and isSyncDone by SplashLoader)
    fun getLoadMode() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 0
    fun isSyncDone() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1
    fun isPreloadEnabled() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1

    // Returns the stored counter; on first use seeds it from the config value.
    fun allocateId(): Int {
        // -1 in MmkvStore marks an unseeded counter. Example: config value 7 stores 8 and returns
        // 7; later calls return 8 without reading config.
        return if (MmkvStore.intCounter == -1) {
            val oldTotal = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 0
            val newTotal = oldTotal + 1
            MmkvStore.intCounter = newTotal
            oldTotal
        } else {
            MmkvStore.intCounter
        }
    }

    /**
     * Copies the config value into MmkvStore.intSetting and returns it; 0 when the config object
     * is absent.
     */
    fun syncTotal(): Int {
        val v = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 0
        MmkvStore.intSetting = v
        return v
    }

    fun hasSortKey() = getSettingsObject()?.optString(StringDecoder.decode("", "")) == StringDecoder.decode("", "")
    fun hasSettingsFlag() = getSettingsObject()?.optString(StringDecoder.decode("", "")) == StringDecoder.decode("", "")
    fun hasSettingsMode() = getSettingsObject()?.optString(StringDecoder.decode("", "")) == StringDecoder.decode("", "")
    fun hasSettingsOption() = getSettingsObject()?.optString(StringDecoder.decode("", "")) == StringDecoder.decode("", "")
    /**
     * Each picker returns a number from mn to mx inclusive, since nextInt's upper bound is
     * exclusive. Example: mn 3, mx 5 gives 3, 4 or 5. When mn is greater than or equal to mx it
     * returns mn. If mx is Int.MAX_VALUE, mx + 1 overflows and nextInt throws
     * IllegalArgumentException.
     */
    fun pickRandomIndex(): Int { val mn = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 1; val mx = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 2; return if (mn >= mx) mn else Random.nextInt(mn, mx + 1) }
    fun pickRandomLevel(): Int { val mn = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 0; val mx = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 0; return if (mn >= mx) mn else Random.nextInt(mn, mx + 1) }
    fun pickRandomCount(): Int { val mn = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 3; val mx = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 5; return if (mn >= mx) mn else Random.nextInt(mn, mx + 1) }
    fun pickRandomRange(): Int { val mn = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 3; val mx = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 5; return if (mn >= mx) mn else Random.nextInt(mn, mx + 1) }

    /**
     * Finds the first page entry whose language field equals MmkvStore.languageCode, then returns
     * one of three text fields chosen by index 0, 1 or 2. With no page array, no matching entry or
     * any other index, it returns "".
     */
    fun findTitleVariant(index: Int): String {
        val arr = getPageArray() ?: return ""
        var v: String? = null
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i)
            if (o.optString(StringDecoder.decode("", "")) == MmkvStore.languageCode) {
                v = when (index) { 0 -> o.optString(StringDecoder.decode("", "")); 1 -> o.optString(StringDecoder.decode("", "")); 2 -> o.optString(StringDecoder.decode("", "")); else -> null }
                break
            }
        }
        return v ?: ""
    }

    fun isPreloadCovers() = preloadCoversFlag
    fun isShowCover() = showCoverFlag
    /**
     * Read from config, unlike isAutoPlay, which returns the local flag set by setAutoPlay.
     */
    fun isAutoPlayEnabled() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1

    fun isUseWebp() = useWebpFlag
    fun isSortDescending() = sortDescendingFlag

    fun setAutoPlay(value: Boolean) { autoPlayFlag = value }
    fun setUseWebp(value: Boolean) { useWebpFlag = value }
    fun setPreloadCovers(value: Boolean) { preloadCoversFlag = value }
    fun setShowCover(value: Boolean) { showCoverFlag = value }
    fun setSortDescending(value: Boolean) { sortDescendingFlag = value }

    // Rebuilds every cached list from the new data JSON.
    fun reload(newDataJson: String) {
        // Must be assigned first, because every parser below reads dataJson through getBaseUrl or
        // the array getters.
        dataJson = newDataJson
        // Each getter syncs its current items with MmkvStore before returning the list, so the
        // first call syncs the old items before clear. The second call runs on the emptied list.
        // The new find items are synced only when buildGroupMap, on the next line, calls
        // updateItemStates. That is why this line must come first.
        updateItemStates().clear(); updateItemStates().addAll(parseImageItems())
        applyGroupStates().clear(); applyGroupStates().putAll(buildGroupMap())
        refreshGroupItems().clear(); refreshGroupItems().addAll(parseIndexGroups())
        buildPendingPages().clear(); buildPendingPages().addAll(parseChapters())
        applyExtraItems().clear(); applyExtraItems().addAll(buildExtraItems())

        // Runs after the lists are rebuilt and hands the raw data and top arrays to MmkvStore.
        getDataArray()?.let { MmkvStore.restoreLabels(it) }
        getTopArray()?.let { MmkvStore.restoreNames(it) }
        // The return value is dropped; the call only seeds the stored counter the first time.
        allocateId()
    }

    fun refreshGroupItems(): MutableList<GalleryBean> {
        // A gallery marked 1 has its image recorded through addStringItem. Any other gallery takes
        // 1 or 0 depending on whether MmkvStore already holds its image, so a stored unlock
        // survives a reload.
        galleryPages.forEach { gb -> gb.gallery.forEach { g ->
            if (g.isLock == 1) MmkvStore.addStringItem(g.img)
            else MmkvStore.containsString(g.img).also { if (it) g.isLock = 1 else g.isLock = 0 }
        } }
        return galleryPages
    }

    fun updateItemStates(): MutableList<FindBean> {
        // Same rule as galleries, keyed by roleId as text: 1 is written to the store, otherwise
        // the stored state is read back.
        findItems.forEach { b ->
            if (b.roleUnlockControl == 1) MmkvStore.addStringItem(b.roleId.toString())
            else MmkvStore.containsString(b.roleId.toString()).also { if (it) b.roleUnlockControl = 1 else b.roleUnlockControl = 0 }
        }
        return findItems
    }

    /**
     * Merges each story item with its stored record from MmkvStore.loadGroupItems. An unknown
     * roleId gets a new record holding the item's current unlock value. For a known one, unlock is
     * set to 1 on both sides if either side has it, and the chat, guide and date fields are copied
     * from the record. The whole record list is saved back afterwards.
     */
    fun buildPendingPages(): MutableList<StoryBean>
    {
        val items=storyItems
        val ses=MmkvStore.loadGroupItems()
        for (curr in items)
        {
            val res=ses.find {it.roleId==curr.roleId }
            if(res==null)
            {
                ses.add(StoryRecord(curr.roleId,curr.roleUnlockControl))
            }
            else
            {
                if(res.roleUnlockControl==1||curr.roleUnlockControl==1)
                {
                    curr.roleUnlockControl = 1
                    res.roleUnlockControl = 1
                }
                curr.isChatted = res.isChatted
                // isClick is false only when config auto-play is on and the stored record was
                // never clicked. For example, auto-play off gives true even for an unclicked
                // record.
                curr.isClick = if (isAutoPlayEnabled()&&!res.isClick)false else true
                curr.isGuideShow = res.isGuideShow
                curr.lastDate = res.lastDate
            }
        }
        // Saves the list with any records newly added in the loop, so the next load finds every
        // current roleId.
        MmkvStore.saveGroupList(ses)
        return items
    }

    /**
     * Builds one image per count in a nested data object, numbered from 1001. Example: a count of
     * 3 gives .../1001.jpg to .../1003.jpg, each paired with the same URL plus a resize query as
     * its second value. A missing object gives an empty list.
     */
    fun buildExtraItems(): List<CommonImage> {
        val arr = AdUtils.toJsonObject(dataJson).optJSONObject(StringDecoder.decode("", ""))
        if (arr != null) {
            val total = arr.optInt(StringDecoder.decode("", ""))
            // A negative count makes the ArrayList constructor throw IllegalArgumentException; a
            // count of 0 yields an empty list.
            val list = ArrayList<CommonImage>(total)
            for (index in 0 until total) {
                list.add(CommonImage("${getBaseUrl()}/${getTitle()}/${index + 1001}.jpg", "${getBaseUrl()}/${getTitle()}/${index + 1001}.jpg?image_process=resize,p_20", false))
            }
            return list
        }
        return ArrayList()
    }

    /**
     * Returns null when the nested object is missing, and string templates then put "null" into
     * the built URLs.
     */
    private fun getTitle(): String? = AdUtils.toJsonObject(dataJson).optJSONObject(StringDecoder.decode("", ""))?.optString(StringDecoder.decode("", ""))

    private fun getGalleryDir(): String? = AdUtils.toJsonObject(dataJson).optJSONObject(StringDecoder.decode("", ""))?.optString(StringDecoder.decode("", ""))

    /**
     * Builds gallery pages from a count in the config. Ids start at 2001, and an id listed in a
     * config array is marked 1. Without a config object it returns an empty list.
     */
    private fun parseIndexGroups(): List<GalleryBean> {
        val limit = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: return ArrayList()
        val result = ArrayList<GalleryBean>()
        val group = ArrayList<Gallery>()
        val data = getConfigObject()
        val arr = data?.optJSONArray(StringDecoder.decode("", ""))
        val unlockedImages = mutableListOf<Int>()
        if (arr != null) {
            for (index in 0 until arr.length()) {
                unlockedImages.add(arr.optInt(index))
            }
        }
        // Galleries are grouped into pages of ten.
        for (index in 0 until limit) {
            // A full group is flushed only when the next gallery arrives. Example: 23 galleries
            // give pages of 10, 10 and 3, and 20 give exactly two pages.
            if (group.size == 10) {
                result.add(GalleryBean(group.toMutableList()))
                group.clear()
            }
            group.add(Gallery(index + 2001, "${getBaseUrl()}/${getGalleryDir()}/${index + 2001}.jpg", "${getBaseUrl()}/${getGalleryDir()}/${index + 2001}.jpg?image_process=resize,p_20", if (unlockedImages.contains(index + 2001)) 1 else 0, false, getStartIndex()))
        }
        // Always adds the last group, so a count of 0 or less still yields one empty page.
        result.add(GalleryBean(group.toMutableList()))
        return result
    }

    /**
     * Turns each data entry that passes the flag test into a FindBean, deriving its head, cover,
     * thumbnail and background URLs from the base URL, imgDir and roleId.
     */
    private fun parseImageItems(): MutableList<FindBean> {
        val arr = getDataArray() ?: return ArrayList()
        val list = ArrayList<FindBean>()
        for (i in 0 until arr.length()) {
            val o1 = arr.optJSONObject(i)
            var bean: FindBean? = null
            // The flag defaults to 1, so an entry without that key is kept.
            val imgBean1 = if (o1.optInt(StringDecoder.decode("", ""), 1) == 1) {
                val id = o1.optInt(StringDecoder.decode("", ""))
                val title = o1.optString(StringDecoder.decode("", ""))
                val desc = o1.optString(StringDecoder.decode("", ""))
                val imgNum = o1.optInt(StringDecoder.decode("", ""))
                val control = o1.optInt(StringDecoder.decode("", ""))
                val photoState = o1.optInt(StringDecoder.decode("", ""))
                val preview = o1.optString(StringDecoder.decode("", ""))
                val page = o1.optString(StringDecoder.decode("", ""))
                FindBean(id, title, imgNum, desc, page, control, photoState, preview).apply {
                    val base = getBaseUrl()
                    head = "$base/${imgDir}/${roleId}_0.png"
                    cover = "$base/${imgDir}/${roleId}_1.jpg"
                    coverTm = "$base/${imgDir}/${roleId}_1.jpg?image_process=resize,p_20"
                    coverTmExt = "$base/${imgDir}/${roleId}_bg.jpg"
                }
            } else null
            bean = imgBean1
            if (bean != null) list.add(bean)
        }

        val imgBean = list.toMutableList()
        // With start page 1 and at least two items, a placeholder with roleId 0 and a trailing 2
        // is inserted second. Example: [A, B, C] becomes [A, placeholder, B, C].
        if (getStartPage() == 1 && imgBean.size > 1) imgBean.add(1, FindBean(0, "", 0, "", "", 0, 0, "", 2))
        return imgBean
    }

    private fun buildPageUrls(imgBean: FindBean): List<String> {
        // Splits head on a separator and maps each piece to base/imgDir/piece.jpg, giving one URL
        // per piece.
        val segments = imgBean.head.split(StringDecoder.decode("", ""))
        val urls = ArrayList<String>()
        for (seg in segments) {
            urls.add(getBaseUrl() + "/" + imgBean.imgDir + "/" + seg + ".jpg")
        }
        return urls
    }

    /**
     * Builds one gallery list per find item. The first rolePhotoIntialState pages are marked 1.
     * Example: 4 URLs with state 2 give 1, 1, 0, 0.
     */
    fun buildGroupMap(): Map<Int?, List<Gallery>> {
        val map = mutableMapOf<Int?, List<Gallery>>()
        // Going through updateItemStates syncs the find items with MmkvStore before their
        // galleries are built.
        for (imgBean in updateItemStates()) {
            val key = imgBean.roleId
            val urls = buildPageUrls(imgBean)
            val galleries = ArrayList<Gallery>()
            var pageIndex = 0
            for (url in urls) {
                pageIndex++
                galleries.add(
                    Gallery(
                        0,
                        url,
                        "$url?image_process=resize,p_20",
                        if (pageIndex <= imgBean.rolePhotoIntialState) 1 else 0,
                        false,
                        getStartIndex()
                    )
                )
            }
            // A repeated roleId replaces the earlier entry, so only the last item with that id
            // keeps its galleries.
            map[key] = galleries.toMutableList()
        }
        return map
    }

    /**
     * Applies the same write-or-read-back lock rule as refreshGroupItems to every gallery in every
     * group.
     */
    fun applyGroupStates(): MutableMap<Int?, List<Gallery>> {
        for ((_, list) in galleryGroups) {
            list.forEach { g ->
                if (g.isLock == 1) MmkvStore.addStringItem(g.img)
                else MmkvStore.containsString(g.img).also { if (it) g.isLock = 1 else g.isLock = 0 }
            }
        }
        return galleryGroups
    }

    fun getSplashSeconds() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 3

    /** The languages that the app offers, from the per-language page entries. */
    fun getChapterList(): MutableList<Lang> {
        // Maps each page entry to a Lang from one number and two text fields; a missing page array
        // gives an empty list.
        val arr = getPageArray() ?: return mutableListOf()
        return (0 until arr.length()).map { i ->
            val o = arr.optJSONObject(i)
            Lang(o.optInt(StringDecoder.decode("", "")), o.optString(StringDecoder.decode("", "")), o.optString(StringDecoder.decode("", "")))
        }.toMutableList()
    }

    // The story invitations' timer and switches (home's story loop)
    fun getSolarKey() = getConfigObject()?.optString(StringDecoder.decode("", "")).toString()
    fun isLocked() = getConfigObject()?.optInt(StringDecoder.decode("", "")) == 1
    fun getFirstStoryDelay() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 30
    fun getStoryInterval() = getConfigObject()?.optInt(StringDecoder.decode("", "")) ?: 60
    fun getLastDate() = lastDateValue
    fun setLastDate(v: Long) { lastDateValue = v }

    fun getLastRefresh() = lastRefreshTime
    fun setLastRefresh(value: Long) { lastRefreshTime = value }
    fun getPageCount() = pageNumberValue
    fun setPageNumber(v: Int) { pageNumberValue = v }
    fun getCurrentIndex() = currentIndexValue
    fun setCurrentIndex(v: Int) { currentIndexValue = v }

    /**
     * Builds StoryBeans from the data entries that the filter below admits, deriving head, cover,
     * thumbnail and remark from the base URL, imgDir and roleId.
     */
    private fun parseChapters(): List<StoryBean> {
        val arr = getDataArray() ?: return ArrayList()
        val list = ArrayList<StoryBean>()
        for (i in 0 until arr.length()) {
            val o1 = arr.optJSONObject(i)
            var bean: StoryBean? = null
            // An entry is kept only if the first flag, which defaults to 1, is not 1 and the
            // second, which defaults to 0, is non-zero. An entry missing both keys is skipped.
            val chapterBean1 = if (o1.optInt(StringDecoder.decode("", ""), 1) != 1 && o1.optInt(StringDecoder.decode("", ""), 0) != 0) {
                val id = o1.optInt(StringDecoder.decode("", ""))
                val title = o1.optString(StringDecoder.decode("", ""))
                val photoIdx = o1.optInt(StringDecoder.decode("", ""))
                val control = o1.optInt(StringDecoder.decode("", ""))
                val desc = o1.optString(StringDecoder.decode("", ""))
                // remark holds the item's path prefix with no file name or extension.
                StoryBean(id, title, desc, photoIdx, control).apply { val base = getBaseUrl(); head = "$base/${imgDir}/${roleId}_0.png"; cover = "$base/${imgDir}/${roleId}_1.jpg"; coverTm = "$base/${imgDir}/${roleId}_1.jpg?image_process=resize,p_70"; remark = "$base/${imgDir}/${roleId}" }
            } else null
            bean = chapterBean1
            if (bean != null) list.add(bean)
        }
        return list.toMutableList()
    }

    /**
     * Returns the pendingItems list itself, not a copy.
     */
    fun parseChaptersList() = pendingItems

    fun formatIndex(id: Int) = MmkvStore.getLabelById(id)
    fun formatLabel(id: Int) = MmkvStore.getLabelName(id)

    fun isReady() = readyFlag
    fun setReady(v: Boolean) { readyFlag = v }

    fun setCdnHost(u: String) { cdnHostText = u }

    /**
     * Parses dataJson again on every call, so each URL built in a loop reparses the catalog text.
     */
    fun getBaseUrl(): String = AdUtils.toJsonObject(dataJson).optString(StringDecoder.decode("", ""))

    fun getDataUrl() = dataJson

    fun getLastInterstitialTime() = lastInterstitialTime

    fun setLastInterstitialTime(v: Long) { lastInterstitialTime = v }

    fun getUpdateTime() = updateTimestamp
    fun setUpdateTime(v: Long) { updateTimestamp = v }


    // Samples with a chance of getMinLevel() in 10000.
    fun shouldSample(): Boolean {
        // Example: 250 gives true about 250 times in 10000. A value below 1 never samples, and
        // 10000 or more always does. A missing key reads as 0 and returns false.
        if (getMinLevel() == 0) return false
        return (1..10000).random() <= getMinLevel()
    }
}
