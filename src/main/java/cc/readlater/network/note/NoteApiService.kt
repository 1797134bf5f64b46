/*
 * Declares note create, grouped-list and delete endpoints; each POSTs a caller-built body and
 * returns a Deferred reply.
 */
package cc.readlater.network.note

import cc.readlater.network.StringRes
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface NoteApiService{
    @POST("note/create")
    fun addNote(@Body route:RequestBody):Deferred<AddNoteRes>

    /**
     * Replies with ArticleNotesRes, whose content holds the notes grouped per article.
     */
    @POST("note/listGrouped")
    fun articleNotesList(@Body route:RequestBody):Deferred<ArticleNotesRes>

    @POST("note/del")
    fun delNote(@Body route:RequestBody):Deferred<StringRes>

}
