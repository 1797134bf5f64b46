/*
 * Wraps the grouped-notes reply; content is nullable, so callers must handle missing lists.
 */
package cc.readlater.network.note

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ArticleNotesRes(
    val content: List<ArticleNotes>?,
    val code: String,
    val errMsg: String
) : Parcelable
