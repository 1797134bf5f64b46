/*
 * Parcelable holder of one nullable Article, a code and an error message.
 */
package cc.readlater.network.article

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ArticleRes(
    val content: Article?,
    val code: String,
    val errMsg: String
): Parcelable
