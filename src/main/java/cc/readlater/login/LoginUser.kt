/*
 * Carries a logged-in user's token, email and phone as one value.
 */
package cc.readlater.login

data class LoginUser(
    val token: String,
    val email: String,
    val phone: String
)
