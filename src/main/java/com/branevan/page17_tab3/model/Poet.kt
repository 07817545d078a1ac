/*
 * A poet's name, description and ordered biography sections.
 */
package com.branevan.page17_tab3.model

import androidx.annotation.Keep

@Keep
data class Poet constructor(
    val biography: List<Biography>,
    val desc: String,
    val name: String
)
