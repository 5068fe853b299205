/*
 * Builds a scrolling list of text views in code, with no layout file, from the extras of the
 * launching intent.
 */
package com.meizu.flyme.policy.sdk.ui

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The permission list that PolicySdk.showPermissionActivity opens: the head titles, then each
 * permission (permission_key) with what it is used for (permission_summary, paired by index).
 */
class PolicyPermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("banner_title")
        // Converts 16dp to pixels, which gives 32 px at a density of 2.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(padding, padding, padding, padding)
        // Skips null or empty text, so a missing extra adds no empty row.
        fun add(text: CharSequence?, size: Float) {
            if (text.isNullOrEmpty()) return
            list.addView(TextView(this).also { it.text = text; it.textSize = size })
        }
        add(intent.getStringExtra("head_title"), 20f)
        add(intent.getStringExtra("list_head_title"), 16f)
        val keys = intent.getStringArrayExtra("permission_key") ?: emptyArray()
        val summaries = intent.getStringArrayExtra("permission_summary") ?: emptyArray()
        // The keys drive the loop, so a summary with no key at its index is never shown, and a key
        // without a summary is shown alone.
        keys.forEachIndexed { i, key ->
            add(key, 16f)
            add(summaries.getOrNull(i), 14f)
        }
        setContentView(ScrollView(this).also { it.addView(list) })
    }
}
