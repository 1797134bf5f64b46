/*
 * Holds the note-create reply: a Long content plus code and errMsg.
 */
package cc.readlater.network.note

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddNoteRes(
    val content: Long,
    val code: String,
    val errMsg: String
) : Parcelable
