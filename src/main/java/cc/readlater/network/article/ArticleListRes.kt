/*
 * Parcelable holder of a nullable Article list, a code and an error message; check content for
 * null before use.
 */
package cc.readlater.network.article

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ArticleListRes(
    val content: List<Article>?,
    val code: String,
    val errMsg: String
): Parcelable
