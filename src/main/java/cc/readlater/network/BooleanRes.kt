/*
 * A Parcelable response with nullable boolean content, a code and an error message.
 */
package cc.readlater.network

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize data class BooleanRes(val content: Boolean?,val code: String,val errMsg:String):Parcelable
