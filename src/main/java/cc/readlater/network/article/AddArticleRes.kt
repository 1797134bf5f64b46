/*
 * A Parcelable response carrying the added Article, if any, with code and errMsg.
 */
package cc.readlater.network.article

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize data class AddArticleRes(val content:Article?,val code:String,val errMsg:String):Parcelable
