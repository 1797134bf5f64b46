/*
 * Carries one note; created_time is read from JSON as an unparsed string.
 */
package cc.readlater.network.note

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Note(
    val id:Long,
    val content:String,
    @Json(name = "created_time")val createdTime:String):Parcelable
