/*
 * Parcelable response wrapper: status code, error message and nullable Version content.
 */
package cc.readlater.network.version

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VersionRes(val content: Version?, val code: String, val errMsg: String) :
    Parcelable
