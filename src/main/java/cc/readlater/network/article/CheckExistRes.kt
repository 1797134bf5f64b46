/*
 * Parcelable holder of a non-null Boolean content, a code and an error message.
 */
package cc.readlater.network.article

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CheckExistRes(
    val content: Boolean,
    val code: String,
    val errMsg: String
): Parcelable
