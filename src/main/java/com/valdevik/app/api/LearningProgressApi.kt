/*
 * Declares Retrofit POST endpoints for learning progress, study-method and big-data charts, each
 * returning a Deferred CommonData result the caller must await; only the progress call sends form
 * fields.
 */
package com.valdevik.app.api

import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.BigDataBean
import com.valdevik.app.bean.LearningProBean
import com.valdevik.app.bean.LearningProgressBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LearningProgressApi {
    /**
     * Token and account default to the AppDataCache values read at each call, so they go stale if
     * the cache changes afterward; type and page have no defaults, and limit is sent as the string
     * "20".
     */
    @FormUrlEncoded
    @POST("api/module/study_detail.action")
    fun learningProgressAsync(@Field("token") token: String = AppDataCache.token,
                              @Field("account") account: String = AppDataCache.account,
                              @Field("limit") limit: String = "20",
                              @Field("type") type: String,
                              @Field("page") page: Int): Deferred<CommonData<LearningProgressBean>>

    //学习方式
    @POST("api/module/getChart.action")
    fun studyWayAsync(): Deferred<CommonData<LearningProBean>>

    // 大数据
    @POST("api/bigdate/getDataChar.action")
    fun bigData(): Deferred<CommonData<BigDataBean>>

}
