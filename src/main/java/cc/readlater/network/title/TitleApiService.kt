/*
 * Retrofit interface for the title service; it declares no endpoints, so its client exposes no
 * calls.
 */
package cc.readlater.network.title

interface TitleApiService {

}
