package com.daldatro.module_my.model

/**
 * What the custom task form offers: its task types, its labels and the release rules text.
 */
data class ReleaseTypeCustome(
    val type: ArrayList<CustomeOption>? = null,
    val label: ArrayList<CustomeOption>? = null,
    val rule: String? = null
)

data class CustomeOption(
    val id: Int? = null,
    val value: String? = null
)
