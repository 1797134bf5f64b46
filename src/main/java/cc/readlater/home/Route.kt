/*
 * Lists the app's navigation destinations, each tagged with a lowercase string name.
 */
package cc.readlater.home

enum class Route(val route: String) {
    Reading("reading"),
    Waiting("waiting"),
    History("history"),
    Note("note"),
    Mine("mine"),
    Login("login"),
    Privacy("privacy")
}
