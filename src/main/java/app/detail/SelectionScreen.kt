/*
 * Runs a language picker screen. setupScreen reads a boolean extra into the shared fromIntent
 * flag, fills a RecyclerView with Lang items from ConfigStore, and wires up back handling and two
 * throttled buttons. bindItems marks one item as selected and moves it to the top, and item clicks
 * move that single selection. The confirm button applies the chosen locale and, after 200 ms,
 * calls proceedWithSelection. fromIntent decides whether tracking events fire, whether an ad shows
 * on back, and whether the flow goes on to StepActivity or just finishes.
 */
package app.detail

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ads.adapter.base.SourceG
import app.chat.api.ChatApi
import app.chat.api.LocaleHelper
import app.chat.api.MmkvStore
import app.chat.api.ToastUtils
import app.gallery.binding.SimpleItemBinding
import app.model.AdUtils
import app.model.ConfigStore
import app.model.Lang
import app.model.StringDecoder
import app.ui.binding.ListToggleBinding
import callback.AdLoadCallback
import com.chad.library.adapter4.BaseQuickAdapter
import com.valbebex.app.StepActivity

/**
 * 语言选择器屏幕构建类，负责管理语言选择界面。
 * 处理语言切换、广告展示和用户交互逻辑。
 */
object SelectionScreen {
    /**
     * Every method reads this flag. setupScreen resets it to false and then reloads it from the
     * intent extras. It lives in a singleton object, so it keeps the value from the most recently
     * set-up screen.
     */
    private var fromIntent: Boolean = false

    /**
     * 处理确认按钮的点击事件。
     * 若所选语言与当前保存的不同，则应用新语言并显示提示信息。
     *
     * @param activity 宿主活动
     * @param lazyAdapter 延迟加载的适配器引用
     * @param view 被点击的视图
     */
    private fun handleConfirmClick(activity: FragmentActivity, lazyAdapter: Lazy<SimpleItemBinding>, view: View) {
        // Picks the single item whose isSelect is true. bindItems and onAdapterItemClick keep
        // exactly one item selected, and the non-null assertion depends on that.
        val selectedLangCode = getAdapter(lazyAdapter).items.map { it as Lang }.find { it.isSelect }?.langCode!!
        val currentLangCode = MmkvStore.languageCode

        // Confirming the language that is already saved skips the event, the locale change, the
        // toast and the flag write, but the delayed proceedWithSelection still runs.
        if (selectedLangCode != currentLangCode) {
            // 只有当不是从 Intent 跳转过来时，才进行事件追踪
            if (!fromIntent) {
                AdUtils.reportEvent(StringDecoder.decode("", ""), mapOf(StringDecoder.decode("", "") to selectedLangCode))
            }
            LocaleHelper.applyLocale(selectedLangCode)
            ToastUtils.showWithStyle(activity,
                activity.getString(
                    AdUtils.getStringId(
                        activity,
                        StringDecoder.decode("", "")
                    )))
            // Writes true in the normal flow and false when the screen was launched with the
            // intent flag.
            MmkvStore.boolSetting = !fromIntent
        }

        // 使用 Handler 延迟一小段时间后继续操作
        Handler(Looper.getMainLooper()).postDelayed({ proceedWithSelection(selectedLangCode, activity) }, 200)
    }

    /**
     * 结束当前 Activity。
     *
     * @param activity 宿主活动
     */
    private fun finishActivity(activity: FragmentActivity) {
        activity.finish()
    }

    /**
     * 设置语言选择器屏幕。
     * 初始化适配器、加载数据并绑定事件监听器。
     *
     * @param activity 宿主活动
     * @param binding 语言选择器视图绑定对象
     */
    fun setupScreen(activity: FragmentActivity, binding: ListToggleBinding) {
        // A one-time report, because the flag is set right after it and later calls skip this
        // block.
        if (!ConfigStore.isUseWebp()) {
            // 标志未设置时上报一次事件并记录
            AdUtils.reportEvent(StringDecoder.decode("", ""))
            ConfigStore.setUseWebp(true)
        }
        // Reset before the extras are read, so a missing bundle leaves the flag false instead of
        // keeping the previous screen's value.
        fromIntent = false
        // The adapter is built lazily on first access. The list, bindItems, and the confirm
        // handler all share this one instance through getAdapter.
        val adapter = lazy {
            createAdapter(binding)
        }
        // 从 Intent 附加数据中读取标志位
        val extras = activity.intent.extras
        if (extras != null) {
            fromIntent = extras.getBoolean(StringDecoder.decode("", ""))
        }
        // 获取语言项列表
        val items = ConfigStore.getChapterList()

        // 根据 fromIntent 标志位设置视图绑定状态
        binding.setEnabled(fromIntent)
        binding.list.setLayoutManager(LinearLayoutManager(activity))
        binding.list.setAdapter(getAdapter(adapter))
        // Registered with the activity as lifecycle owner. It behaves like handleBackClick: in the
        // normal flow it shows an ad and then finishes, and in the intent flow it finishes
        // directly.
        activity.onBackPressedDispatcher.addCallback(
            activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!fromIntent) {
                    AdUtils.showAd(
                        activity,
                        true
                    ) { finishActivity(activity) }
                } else {
                    activity.finish()
                }
            }
        })
        AdUtils.setClickListenerWithThrottle(binding.icon) { it: View ->
            handleBackClick(
                activity,
                it
            )
        }
        // Must run after fromIntent is read, because the flag decides which code is preselected
        // and whether confirm starts enabled.
        bindItems(activity, binding, adapter, items)
        AdUtils.setClickListenerWithThrottle(binding.label) { it: View ->
            handleConfirmClick(
                activity,
                adapter,
                it
            )
        }
    }

    /**
     * 绑定语言项到适配器并更新 UI 状态。
     * 根据是否从 Intent 跳转来决定视图行为。
     *
     * @param activity 宿主活动
     * @param binding 语言选择器视图绑定对象
     * @param lazyAdapter 延迟加载的适配器引用
     * @param items 语言项列表
     */
    private fun bindItems(
        activity: FragmentActivity,
        binding: ListToggleBinding,
        lazyAdapter: Lazy<SimpleItemBinding>,
        items: MutableList<Lang>
    ) {
        val selectedCode: String?
        val localeCode = LocaleHelper.getLanguageCode(activity)
        // In the intent flow, the device locale is preselected when the list has it, and confirm
        // starts enabled. Otherwise the saved code is preselected and confirm stays disabled until
        // a different item is picked.
        if (fromIntent) {
            val find = items.find { it: Lang -> it.langCode == localeCode }
            // Example: if no item's langCode equals localeCode, the decoded fallback code is
            // preselected instead.
            selectedCode = if (find != null) localeCode else StringDecoder.decode("", "")

            // 应用当前语言代码
            LocaleHelper.applyLocale(localeCode)
            binding.label.setSelected(true)
            binding.label.setClickable(true)
        } else {
            selectedCode = MmkvStore.languageCode
            binding.label.setSelected(false)
            binding.label.setClickable(false)
        }

        // Only the first item with a matching code is flagged.
        items.find { it: Lang -> it.langCode == selectedCode }?.isSelect = true

        val selectedItem = items.firstOrNull { it.isSelect }
        // Example: if the selected item is at index 3 of [a, b, c, d], the list becomes [d, a, b,
        // c], so the scroll below targets index 0.
        moveToFront(items, selectedItem!!)

        getAdapter(lazyAdapter).items = items
        binding.list.scrollToPosition(items.indexOfFirst { it.isSelect })
    }

    /**
     * 根据用户选择继续执行相应操作。
     * 若标志位为真，上报事件并启动步骤页面；否则调用 ChatApi 后结束当前 Activity。
     *
     * @param selectedLangCode 用户选择的语言代码
     * @param activity 宿主活动
     */
    private fun proceedWithSelection(selectedLangCode: String, activity: FragmentActivity) {
        // In the intent flow, this opens StepActivity and sets a stored preference without
        // finishing here. Otherwise it fires a ChatApi request with a no-op callback and finishes
        // right away.
        if (fromIntent) {
            AdUtils.reportEvent(
                StringDecoder.decode("", ""),
                mapOf(StringDecoder.decode("", "") to selectedLangCode)
            )
            AdUtils.startActivityOf(activity, StepActivity::class.java)
            MmkvStore.boolPreference = true
        } else {
            ChatApi.requestJson { returnUnit() }
            activity.finish()
        }
    }

    /**
     * 获取从启动 Intent 附加数据中读取的标志位。
     *
     * @return 标志位的值
     */
    fun getFromIntent(): Boolean = fromIntent

    /**
     * 创建并配置语言列表适配器，绑定点击监听器。
     *
     * @param binding 语言选择器视图绑定对象
     * @return 配置好的 SimpleItemBinding 实例
     */
    private fun createAdapter(binding: ListToggleBinding): SimpleItemBinding {
        val adapter = SimpleItemBinding()
        // Enables stable IDs on the adapter.
        adapter.setHasStableIds(true)
        adapter.setOnItemClickListener { a, view, position ->
            this.onAdapterItemClick(
                adapter,
                binding,
                a,
                view,
                position
            )
        }
        return adapter
    }

    /**
     * 将指定项移动到列表最前面。
     *
     * @param list 数据源列表
     * @param item 要移动的项
     */
    private fun moveToFront(list: MutableList<Lang>, item: Lang) {
        // indexOf compares with equals. An index of 0 (already first) or -1 (absent) leaves the
        // list unchanged.
        val index = list.indexOf(item)
        if (index > 0) {
            list.removeAt(index)
            list.add(0, item)
        }
    }

    /**
     * A no-op callback for ChatApi.requestJson, so the request's result is ignored.
     */
    private fun returnUnit() {
    }

    /**
     * 清空容器，并通过 SourceG 加载指定布局的内容视图。
     *
     * @param activity 宿主活动
     * @param binding 语言选择器视图绑定对象
     */
    fun showNativeAd(activity: FragmentActivity, binding: ListToggleBinding) {
        // The container is cleared first so that repeated calls don't stack views. Both callbacks
        // below ignore success and failure.
        binding.container.removeAllViews()
        SourceG.getInstance().show(
            binding.container,
            AdUtils.getDrawableId(
                activity,
                StringDecoder.decode("", ""),
            ),
            object : AdLoadCallback<String> {
                override fun onSuccess(msg: String) {}

                override fun onFailure(msg: String) {}
            }, object : AdLoadCallback<String> {
                override fun onSuccess(msg: String) {}

                override fun onFailure(msg: String) {}
            }
        )
    }

    /**
     * 获取适配器实例。
     *
     * @param lazyAdapter 延迟加载的适配器引用
     * @return SimpleItemBinding 适配器实例
     */
    private fun getAdapter(lazyAdapter: Lazy<SimpleItemBinding>) = lazyAdapter.value

    /**
     * 适配器项目点击回调，更新选择状态和确认按钮状态。
     *
     * @param adapter 语言列表适配器
     * @param binding 语言选择器视图绑定对象
     * @param a 基础适配器引用
     * @param view 被点击的视图
     * @param position 被点击项的索引位置
     */
    private fun onAdapterItemClick(
        adapter: SimpleItemBinding,
        binding: ListToggleBinding,
        a: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Finds the current selection, which bindItems guarantees exists.
        val selectedIndex = adapter.items.indexOfFirst { (it as Lang).isSelect }
        // Tapping the row that is already selected does nothing.
        if (selectedIndex != position) {
            // 取消之前的选择
            (adapter.items[selectedIndex] as Lang).isSelect = false
            adapter.notifyItemChanged(selectedIndex)

            // 选择新项目
            (adapter.items[position] as Lang).isSelect = true
            adapter.notifyItemChanged(position)

            // 如果不是从外部跳转来的，则更新确认按钮状态
            if (!fromIntent) {
                // In the normal flow, confirm is enabled only when the tapped code differs from
                // the saved one. Example: with "en" saved, tapping "en" disables it and tapping
                // "de" enables it. In the intent flow, confirm keeps the enabled state bindItems
                // gave it.
                binding.label.setSelected((adapter.items[position] as Lang).langCode != MmkvStore.languageCode)
                binding.label.setClickable((adapter.items[position] as Lang).langCode != MmkvStore.languageCode)
            }
        }
    }

    /**
     * 处理返回按钮点击事件，根据上下文决定是否展示广告并关闭页面。
     *
     * @param activity 宿主活动
     * @param view 被点击的视图
     */
    private fun handleBackClick(activity: FragmentActivity, view: View) {
        // Same choice as the back-press callback: the normal flow shows an ad before finishing,
        // and the intent flow finishes right away.
        if (!fromIntent) {
            AdUtils.showAd(activity, true) { finishActivity(activity) }
        } else {
            activity.finish()
        }
    }
}
