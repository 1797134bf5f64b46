/*
 * Groups one article's notes, mapping snake_case JSON keys; articleId may be null, and notes is
 * mutable so it can be replaced.
 */
package cc.readlater.network.note

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ArticleNotes(
    @Json(name = "article_id") val articleId: Long?,
    @Json(name = "article_url") val articleUrl: String,
    @Json(name = "article_title") val articleTitle: String,
    var notes: List<Note>
) : Parcelable
