/*
 * Parcelable reply of getVerCode, whose content holds a VerCode or null.
 */
package cc.readlater.network.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VerCodeRes(val content: VerCode?, val code:String, val errMsg: String): Parcelable
