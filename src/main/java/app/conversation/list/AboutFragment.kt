/*
 * Shows an about screen whose views launch actions, most of them only after an ad step from
 * AdUtils. onCreateView inflates the binding, then onViewCreated fills the version label and app
 * id text and wires every click handler through bindListener, so the binding exists before any
 * handler runs. The badge view drives a sign-in reward: MmkvStore.lastSignTime decides which
 * dialog appears. A reward adds to MmkvStore.intCounter and stamps lastSignTime, either through
 * SignResultCallback after a reward flow or through showSignDialog after an ad.
 */
package app.conversation.list

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ads.adapter.base.AdsInitializer
import app.chat.api.MmkvStore
import app.detail.isTimeWithin
import app.model.AdUtils
import app.model.ConfigStore
import app.model.ConfigValues
import app.model.StringDecoder
import app.ui.binding.TextItemBinding
import com.valbebex.app.LanguageActivity
import com.valbebex.app.dialog.SignDialog
import callback.AdLoadCallback
import kotlin.jvm.internal.Ref

class AboutFragment : Fragment() {
    /**
     * Assigned in onCreateView; every handler reads it, so none may run before the view is
     * created.
     */
    private lateinit var binding: TextItemBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLabel(ConfigStore.getVersionLabel())
        binding.container.text = "${ConfigValues.getAppId()}"
        // Eight taps open the ad test tools
        binding.container.setOnClickListener {
            // clickCount lives in the companion, so taps add up across fragment instances and
            // reset only on reaching eight; five taps, leaving, then three more opens the tools.
            clickCount++
            val activity = requireActivity()
            if (clickCount >= 8) {
                clickCount = 0
                AdsInitializer.getInstance().openTestTools(activity)
            }
        }
        bindListener()
    }

    private fun bindListener() = with(binding) {
        AdUtils.setClickListenerWithThrottle(subtitleView) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            // The language screen opens only from the runAfterAd callback, after setUseWebp(false)
            // has been stored.
            AdUtils.runAfterAd(this@AboutFragment, true) {
                ConfigStore.setUseWebp(false)
                AdUtils.startActivityFromFragment(this@AboutFragment, LanguageActivity::class.java)
            }
        }
        AdUtils.setClickListenerWithThrottle(footerView) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            AdUtils.showAdForFragment(this@AboutFragment) {
                // The action, the extra key and the MIME type all come from StringDecoder; the
                // extra carries the display name.
                val intent = Intent()
                intent.action = StringDecoder.decode("", "")
                intent.putExtra(StringDecoder.decode("", ""), ConfigStore.getDisplayName())
                intent.type = StringDecoder.decode("", "")
                startActivity(Intent.createChooser(intent, ""))
            }
        }
        AdUtils.setClickListenerWithThrottle(badgeView) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            // The ObjectRef lets the callback built inside the dialog's own constructor lambda
            // reach the dialog later; ref.element is set only after that constructor returns.
            val ref = Ref.ObjectRef<Dialog?>()
            // When isTimeWithin rejects the last sign time, mode 1 offers
            // ConfigStore.getMaxItems() as the amount; otherwise mode 2 only shows an ad, whatever
            // the choice.
            if (!isTimeWithin(MmkvStore.lastSignTime)) {
                AdUtils.trackEvent(StringDecoder.decode("", ""))
                ref.element = SignDialog(
                    requireContext(),
                    1,
                    ConfigStore.getMaxItems()
                ) { type, hasReward ->
                    val callback = SignResultCallback(ref, this@AboutFragment)
                    // true runs the reward flow, which credits in SignResultCallback; false shows
                    // an ad and then credits through showSignDialog.
                    if (type) {//领双倍
                        val activity = requireActivity()
                        AdUtils.playRewardFlow(activity, callback)
                    } else {//领单倍
                        AdUtils.showAdForFragment(this@AboutFragment) {
                            showSignDialog(hasReward, this@AboutFragment)
                        }
                    }
                }
                ref.element?.show()
            } else {
                //提示签到成功以及看广告
                SignDialog(requireContext(), 2, 0) { type, hasReward ->
                    AdUtils.showAdForFragment(this@AboutFragment)
                }.show()
            }
        }
        AdUtils.setClickListenerWithThrottle(titleView) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            AdUtils.showAdForFragment(this@AboutFragment) {
                val intent = Intent(StringDecoder.decode("", ""))
                // The mailto address comes from getRawLabel, and an extra carries the version
                // label.
                intent.data = Uri.parse("mailto:${ConfigStore.getRawLabel()}")
                intent.putExtra(StringDecoder.decode("", ""), "${ConfigStore.getVersionLabel()}")
                // runCatching absorbs a failed chooser launch, so the click then does nothing.
                runCatching {
                    startActivity(Intent.createChooser(intent, ""))
                }
            }
        }
        AdUtils.setClickListenerWithThrottle(actionView) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            AdUtils.showAdForFragment(this@AboutFragment) {
                runCatching {
                    val intent = Intent(
                        StringDecoder.decode("", ""),
                        Uri.parse(ConfigStore.getSettingsValue())
                    )
                    // Any exception from parsing the getSettingsValue URI or starting the activity
                    // is absorbed by runCatching.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        }
    }

    private class SignResultCallback(
        private val ref: Ref.ObjectRef<Dialog?>,
        private val fragment: AboutFragment
    ) : AdLoadCallback<String> {
        /**
         * A counter of 10 with getMaxItems() of 5 becomes 15. lastSignTime is stamped, the
         * offering dialog is dismissed if ref holds a SignDialog, and mode 3 shows the same
         * amount.
         */
        override fun onSuccess(d: String?) {
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            MmkvStore.intCounter = MmkvStore.intCounter + ConfigStore.getMaxItems()
            MmkvStore.lastSignTime = System.currentTimeMillis()
            //提示签到成功以及领取双倍成功
            (ref.element as? SignDialog)?.dismiss()
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            SignDialog(
                fragment.requireContext(),
                3, ConfigStore.getMaxItems()
            ).show()
        }


        /**
         * A failed reward flow leaves the counter, the sign time and the open dialog unchanged.
         */
        override fun onFailure(e: String?) {
        }
    }

    companion object {
        private var clickCount: Int = 0

        private fun showSignDialog(hasReward: Boolean, fragment: AboutFragment) {
            // Without a reward, lastSignTime also stays unchanged, so the next badge tap offers
            // the sign-in again.
            if (!hasReward) return
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            // This path credits getColumnCount(), while the reward-flow path credits
            // getMaxItems().
            val randomSign = ConfigStore.getColumnCount()
            MmkvStore.intCounter = MmkvStore.intCounter + randomSign
            AdUtils.trackEvent(StringDecoder.decode("", ""))
            SignDialog(
                fragment.requireContext(),
                3, randomSign
            ) { a, b ->
                AdUtils.showAdForFragment(fragment)
            }.show()
            // The badge handler reads this timestamp on its next tap to choose between mode 1 and
            // mode 2.
            MmkvStore.lastSignTime = System.currentTimeMillis()
        }
    }
}
