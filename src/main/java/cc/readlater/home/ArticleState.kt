/*
 * Gives each article state an integer code: Waiting is 1 and Finishing is 3.
 */
package cc.readlater.home

enum class ArticleState(val state: Int) {
    Waiting(1),
    Finishing(3)
}
