package com.valdevik.app.api

import com.valdevik.app.AppDataCache
import com.valdevik.app.bean.ExamBean
import com.valdevik.app.bean.ExamDetailBean
import com.valdevik.app.core.network.CommonData
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 考试
 */
interface ExamApi {

    //取消收藏试卷
    @FormUrlEncoded
    @POST("api/exam/cancelCollection.action")
    fun cancelCollection(@Field("exam_id") examId: String,
                         @Field("token") token: String = AppDataCache.token): Deferred<CommonData<String>>

    //试卷信息
    @FormUrlEncoded
    @POST("api/exam/getExamDetail.action")
    fun examDetailAsync(@Field("exam_id") examId: String): Deferred<CommonData<ExamDetailBean>>

    //试卷题目
    @FormUrlEncoded
    @POST("api/exam/getExamQuestions.action")
    fun examQuestionsAsync(@Field("exam_id") examId: String): Deferred<CommonData<List<ExamBean.Children>>>

}
