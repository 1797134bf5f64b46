/*
 * A Parcelable response with nullable string content, a code and an error message.
 */
package cc.readlater.network

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize data class StringRes(val content:String?,val code:String,val errMsg:String):Parcelable
