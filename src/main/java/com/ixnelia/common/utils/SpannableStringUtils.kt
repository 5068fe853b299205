/*
 * Sets a TextView's text so that the "a#" placeholder in content becomes contentClicked, and that
 * substituted text is clickable through the given span.
 */
package com.ixnelia.common.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

/**
 *Description: 富文本构建类
 */
object SpannableStringUtils {

    fun builder(
        textView: TextView,
        clickableSpan: ClickableSpan,
        context: Context,
        content: String,
        contentClicked: String
    ) {
        val builder = SpannableStringBuilder()
        // Only the first "a#" gets the span, even though replace swaps every occurrence. For
        // example, "Read a# now" with "terms" spans 5..10, which covers "terms".
        val start = content.indexOf("a#")
        val end = start + contentClicked.length
        builder.append(content.replace("a#", contentClicked))
        builder.setSpan(
            clickableSpan,
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
        // The transparent highlight hides the tap background, and LinkMovementMethod is what lets
        // the span receive clicks.
        textView.highlightColor = Color.TRANSPARENT
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
