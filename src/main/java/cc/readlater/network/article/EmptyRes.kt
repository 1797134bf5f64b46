/*
 * Parcelable holder of a non-null String content, a code and an error message.
 */
package cc.readlater.network.article

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmptyRes(
    val content: String,
    val code: String,
    val errMsg: String
): Parcelable
