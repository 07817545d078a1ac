/*
 * Groups a list of poems under a type label.
 */
package com.branevan.page17_tab1.model

data class TabDataItem(
    val list: List<Poetry>,
    val type: String,
)
