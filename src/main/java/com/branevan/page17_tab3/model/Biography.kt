/*
 * One biography section: its text and an optional part label.
 */
package com.branevan.page17_tab3.model

import androidx.annotation.Keep

@Keep
data class Biography constructor(
    val content: String,
    val part: String?
)
