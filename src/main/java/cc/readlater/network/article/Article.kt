/*
 * A Parcelable article record; Moshi reads updatedTime from the JSON key updated_time.
 */
package cc.readlater.network.article

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.android.parcel.Parcelize

@Parcelize data class Article(val id:Long,val url:String,val title:String,val state:Int, @Json(name="updated_time") val updatedTime:String):Parcelable
