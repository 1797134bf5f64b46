/*
 * Parcelable response wrapper whose script content may be null, alongside a status code and error
 * message.
 */
package cc.readlater.network.positionscript

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PositionScriptRes(val content: PositionScript?, val code:String, val errMsg:String):Parcelable
