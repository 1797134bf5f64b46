/*
 * Parcelable response carrying a title string together with a status code and error message.
 */
package cc.readlater.network.title

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Title(val content: String,val code:String,val errMsg:String):Parcelable
