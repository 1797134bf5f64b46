/*
 * Parcelable version record: code, name and optional description, passable in Bundles.
 */
package cc.readlater.network.version

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Version(val code: String, val name: String, val desc: String?) : Parcelable
