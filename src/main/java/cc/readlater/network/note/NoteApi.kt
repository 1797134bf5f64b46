/*
 * Builds the note service from the shared retrofit instance on first access.
 */
package cc.readlater.network.note

import cc.readlater.network.retrofit

object NoteApi{
    val retrofitService: NoteApiService by lazy {
        retrofit.create(NoteApiService::class.java)
    }

}
