/*
 * Pairs a language code with its name and translation, all three non-null strings.
 */
package com.ixvivel.android.modules.main.search_v3.entity

import com.pribevel.common.entity.BaseEntity

data class LanguageEntity(val code: String, val name: String, val translation: String) : BaseEntity
