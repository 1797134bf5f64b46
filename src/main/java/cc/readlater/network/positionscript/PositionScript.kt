/*
 * Parcelable value holding a script's id, version and text content, passable between Android
 * components.
 */
package cc.readlater.network.positionscript

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PositionScript(val id: Long, val version: Long, val content: String):Parcelable
