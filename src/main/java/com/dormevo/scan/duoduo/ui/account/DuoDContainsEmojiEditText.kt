/*
 * Blocks inserted text that holds any code point from a fixed set of ranges and single values: a
 * filter added in init checks only the new span, one code point at a time.
 */
package com.dormevo.scan.duoduo.ui.account

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText

/**
 * An EditText that refuses emoji: input holding one is dropped.
 */
class DuoDContainsEmojiEditText(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    init {
        // Appended to the current array rather than replacing it, so filters already on the view
        // keep running. Returning "" discards the whole inserted span; null accepts it unchanged.
        filters = filters + InputFilter { source, start, end, _, _, _ ->
            if (containsEmoji(source.subSequence(start, end))) "" else null
        }
    }

    private fun containsEmoji(text: CharSequence): Boolean {
        var i = 0
        // Advancing by charCount keeps surrogate pairs whole: a value such as 0x1F600 spans two
        // chars and is tested as one code point.
        while (i < text.length) {
            val codePoint = Character.codePointAt(text, i)
            if (isEmoji(codePoint)) {
                return true
            }
            i += Character.charCount(codePoint)
        }
        return false
    }

    private fun isEmoji(codePoint: Int): Boolean {
        return codePoint in 0x1F000..0x1FAFF ||
                codePoint in 0x2600..0x27BF ||
                codePoint in 0x2B00..0x2BFF ||
                codePoint in 0x2300..0x23FF ||
                codePoint in 0xFE00..0xFE0F ||
                codePoint == 0x200D ||
                codePoint == 0x20E3
    }
}
