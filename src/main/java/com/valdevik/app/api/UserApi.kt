package com.valdevik.app.api

import com.valdevik.app.bean.UserBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户
 */
interface UserApi {

    //登录
    @FormUrlEncoded
    @POST("api/user/login.action")
    fun loginAsync(@Field("account") account: String,
                   @Field("password") password: String): Deferred<CommonData<UserBean>>

}
