package com.valdevik.app.bean

/**
 * Login reply: the session token and the logged-in user.
 */
data class UserBean(
    val jwttoken: String = "",
    val user: User = User()
) {
    data class User(
        val account: String = "",
        val phone: String = "",
        val collegename: String = ""
    )
}
