/*
 * Reads and writes the system secure settings that list the enabled input methods and choose the
 * default one, so that the LinkPc IME service can be enabled, made current and later swapped back.
 * The enabled list is parsed by splitEnabledImeStr, merged by concatEnabledImeIds and written back
 * by enabledInputMethodToSelf. switchInputMethod saves the current default in the default MMKV
 * store before switching. fallbackIme reads that saved id, so it restores only after a switch has
 * been recorded.
 */
package com.norrovex.easysharelib.utils

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import logging.Logger
import com.tencent.mmkv.MMKV
import java.util.StringJoiner

class InputMethodUtils {
    companion object {
        /**
         * Shared store for the previous IME id; switchInputMethod writes it and fallbackIme reads
         * it.
         */
        private val defMmkv: MMKV = MMKV.defaultMMKV()

        private const val INPUT_METHOD_SEPARATOR = ':'
        private const val INPUT_METHOD_SUBTYPE_SEPARATOR = ';'
        private const val KEY_PREVIOUS_IME_ID = "previous_ime_id"
        /**
         * Matched by exact string against the default IME setting, and by substring against the
         * enabled list.
         */
        const val LINKPC_IM_ID = "com.flyme.linkpc/com.norrovex.easysharelib.service.LinkPcIMService"

        fun getEnabledInputMethodsStr(contentResolver: ContentResolver): String? {
            return Settings.Secure.getString(
                contentResolver, Settings.Secure.ENABLED_INPUT_METHODS
            )
        }

        /**
         * Splits on ':' into one entry per IME, then keeps only the text before the first ';',
         * dropping subtypes; e.g. "a/.A;12;34:b/.B" yields "a/.A" and then "b/.B". Null or empty
         * input calls the consumer zero times.
         */
        fun splitEnabledImeStr(text: String?, consumer: (String) -> Unit) {
            if (text.isNullOrEmpty()) {
                return
            }
            val imeSplitter = TextUtils.SimpleStringSplitter(INPUT_METHOD_SEPARATOR)
            val subtypeSplitter = TextUtils.SimpleStringSplitter(INPUT_METHOD_SUBTYPE_SEPARATOR)
            // Attempt to parse the summary string.
            imeSplitter.setString(text)
            while (imeSplitter.hasNext()) {
                val summaryForIme = imeSplitter.next()
                subtypeSplitter.setString(summaryForIme)
                if (subtypeSplitter.hasNext()) {
                    consumer.invoke(subtypeSplitter.next())
                }
            }
        }

        /**
         * Keeps the existing string unchanged, subtypes included, and appends only ids not already
         * present; e.g. existing "a/.A;7:b/.B" with "b/.B", "c/.C" gives "a/.A;7:b/.B:c/.C". The
         * set also drops repeats within imeIds itself.
         */
        fun concatEnabledImeIds(existingEnabledImeId: String, vararg imeIds: String): String {
            val imeIdsHashSet = LinkedHashSet<String>()
            val stringJoiner = StringJoiner(":")
            if (existingEnabledImeId.isNotEmpty()) {
                splitEnabledImeStr(existingEnabledImeId) {
                    imeIdsHashSet.add(it)
                }
                stringJoiner.add(existingEnabledImeId)
            }
            for (id in imeIds) {
                if (!imeIdsHashSet.contains(id)) {
                    stringJoiner.add(id)
                    imeIdsHashSet.add(id)
                }
            }
            return stringJoiner.toString()
        }

        fun enabledInputMethodToSelf(contentResolver: ContentResolver) {
            val enabledInputMethodsStr = getEnabledInputMethodsStr(
                contentResolver
            )
            // A null setting is left untouched rather than written with only the LinkPc id, and
            // the substring check stops the id from being appended twice.
            if (enabledInputMethodsStr != null &&
                !enabledInputMethodsStr.contains(LINKPC_IM_ID)
            ) {
                Settings.Secure.putString(
                    contentResolver,
                    Settings.Secure.ENABLED_INPUT_METHODS,
                    concatEnabledImeIds(enabledInputMethodsStr, LINKPC_IM_ID)
                )
            }
        }

        /**
         * 恢复之前的输入法为当前的输入法
         *
         * @param context
         */
        fun fallbackIme(context: Context) {
            // This is empty when switchInputMethod has not stored a previous id; nothing is
            // restored then, so the default IME is never cleared.
            val imId = defMmkv.getString(KEY_PREVIOUS_IME_ID, "") ?: ""
            val currentMethod = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD
            )
            // Restores only while LinkPc is the current default, so a default the user picked
            // after the switch is not overwritten.
            if (currentMethod != null && imId.isNotEmpty() && currentMethod != imId) {
                if (currentMethod == LINKPC_IM_ID) {
                    Settings.Secure.putInt(
                        context.contentResolver, "selected_input_method_subtype", -1
                    )
                    Settings.Secure.putString(
                        context.contentResolver,
                        Settings.Secure.DEFAULT_INPUT_METHOD,
                        imId
                    )
                }
            }
        }

        /**
         * 切换输入法
         *
         * @param context
         */
        fun switchInputMethod(context: Context) {
            val currentMethod = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD
            )
            Logger.d("currentMethod $currentMethod")
            // When LinkPc is already the default nothing is written, so the saved previous id is
            // never replaced by LinkPc's own id.
            if (currentMethod.isNullOrEmpty() || currentMethod != LINKPC_IM_ID) {
                Logger.d("switch to link pc ime service")
                defMmkv.putString(KEY_PREVIOUS_IME_ID, currentMethod)
                // The subtype is reset before the default changes, in the same order fallbackIme
                // uses.
                Settings.Secure.putInt(
                    context.contentResolver, "selected_input_method_subtype", -1
                )
                Settings.Secure.putString(
                    context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, LINKPC_IM_ID
                )
            }

        }
    }
}
