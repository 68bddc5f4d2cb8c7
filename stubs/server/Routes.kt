/*
 * The stand-in backend's endpoints (part of stubs/server, see StubServer.kt): one entry per API path that
 * the app's jobs call, each computing its reply from the request's fields and the data.
 */
package stubserver

import com.google.gson.JsonObject

class Routes(private val s: StubServer) {

    val all: Map<String, (Form) -> Any?> = homeRoutes(s) + courseRoutes(s) + schoolRoutes(s) + examRoutes(s) + mapOf(
        // UserApi.loginAsync: the account's password must match.
        "api/user/login.action" to { f ->
            val user = s.table("accounts").where("account" to f.need("account")).firstOrNull()
            if (user == null || user.str("password") != f.need("password")) throw Fail("账号或密码错误")
            mapOf(
                "jwttoken" to user.str("token"),
                "user" to mapOf("account" to user.str("account"), "phone" to user.str("phone"), "collegename" to user.str("collegename"))
            )
        },
    )
}

fun List<JsonObject>.toJsonArray() = com.google.gson.JsonArray().also { a -> forEach { a.add(it) } }
