/*
 * Parcelable verification code paired with its creation time as a Long.
 */
package cc.readlater.network.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VerCode(val code: String, val createdTime: Long): Parcelable
