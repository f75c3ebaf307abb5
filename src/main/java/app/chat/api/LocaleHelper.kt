/*
 * Works out a language code from the device's first locale and applies a chosen language to the
 * whole app. getLanguageCode maps the locale's language, and for two languages also its country,
 * to a code. applyLocale maps its argument to a tag, stores the argument, sets a cover flag, and
 * then passes the tag to AppCompatDelegate.
 */
package app.chat.api

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import app.model.StringDecoder
import app.model.ConfigStore

object LocaleHelper {

    fun getLanguageCode(context: Context): String {

        // locales[0] is the highest-priority entry in the configuration's locale list.
        val locale = context.resources.configuration.locales[0]
        val country = locale.country
        val language = locale.language

        return when (language) {
        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        // The country is compared ignoring case, so the same language gives one of two codes
        // depending on region.
        StringDecoder.decode("", "") ->
        if (country.equals(StringDecoder.decode("", ""), true)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        StringDecoder.decode("", "") ->
        if (country.equals(StringDecoder.decode("", ""), true)) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                else -> locale.language
            }
    }

    fun applyLocale(language: String) {
        val code = when (language) {


        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
        StringDecoder.decode("", "") -> StringDecoder.decode("", "")
                else -> language
            }

// The argument is stored as passed, while the mapped code is used only for the locale list below.
MmkvStore.languageCode = language
        ConfigStore.setShowCover(true)

        // forLanguageTags parses the code as BCP 47 tags, and setApplicationLocales applies them
        // app-wide, which can recreate running activities.
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(code)
        )

    }
}
