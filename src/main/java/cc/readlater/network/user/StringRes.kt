/*
 * Parcelable reply of the password-reset calls, carrying optional string content.
 */
package cc.readlater.network.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StringRes(val content: String?, val code:String, val errMsg: String): Parcelable
