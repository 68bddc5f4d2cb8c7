package com.valdevik.app.api

import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.CourseBean
import com.valdevik.app.bean.ExamListBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 我的
 */
interface MineApi {

    //收藏的试卷
    @FormUrlEncoded
    @POST("api/mine/getCollectionExam.action")
    fun getCollectionExamList(@Field("page") page: Int,
                              @Field("limit") limit: String = "20",
                              @Field("token") token: String = AppDataCache.token): Deferred<CommonData<List<ExamListBean>>>

    //收藏的课程
    @FormUrlEncoded
    @POST("api/mine/getCollectionCourse.action")
    fun getCollectionCourseList(@Field("page") page: Int,
                                @Field("limit") limit: String = "20",
                                @Field("token") token: String = AppDataCache.token): Deferred<CommonData<List<CourseBean>>>

    //取消收藏课程
    @FormUrlEncoded
    @POST("api/mine/cancelCollectCourse.action")
    fun cancelCollectCourse(@Field("course_id") courseId: String,
                            @Field("token") token: String = AppDataCache.token): Deferred<CommonData<String>>

}
