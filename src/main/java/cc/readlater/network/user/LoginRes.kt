/*
 * Parcelable reply of the login calls, whose content may be null.
 */
package cc.readlater.network.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginRes(val content: String?, val code:String, val errMsg: String): Parcelable
