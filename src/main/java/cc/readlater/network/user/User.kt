/*
 * Parcelable reply of the same shape, but here content is non-null.
 */
package cc.readlater.network.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class User(val content: String, val code:String, val errMsg: String): Parcelable
