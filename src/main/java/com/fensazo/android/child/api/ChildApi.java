package com.fensazo.android.child.api;

import b.ad;
import b.af;

import com.fensazo.android.child.bean.AuthreferInfoResult;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.OssTokenResult;
import com.fensazo.android.child.bean.RefreshTokenResult;
import com.fensazo.android.child.bean.RestResult;
import com.fensazo.android.child.bean.StudentResult;
import com.fensazo.android.child.bean.UserInfoResult;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.bean.character.CharacterListResult;
import com.fensazo.android.child.bean.character.CharacterMessageResult;
import com.fensazo.android.child.bean.character.CharacterReportResult;
import com.fensazo.android.child.bean.character.CharacterResult;
import com.fensazo.android.child.bean.home.DailyDetailResult;
import com.fensazo.android.child.bean.home.DailyListResult;
import com.fensazo.android.child.bean.home.GradeDynamicsResult;
import com.fensazo.android.child.bean.home.HomeDataResult;
import com.fensazo.android.child.bean.home.TaskResult;
import com.fensazo.android.child.bean.home.WeeklyDetailResult;
import com.fensazo.android.child.bean.home.WeeklyHistoryResult;
import com.fensazo.android.child.bean.message.MessageBadgesResult;
import com.fensazo.android.child.bean.message.MessageResult;
import com.fensazo.android.child.bean.notice.NoticeResult;
import com.fensazo.android.child.bean.resource.CommentResult;
import com.fensazo.android.child.bean.resource.ResourceChoisePlayResult;
import com.fensazo.android.child.bean.resource.ResourceCommentResult;
import com.fensazo.android.child.bean.resource.ResourceDetailResult;
import com.fensazo.android.child.bean.resource.ResourceRecommendMoreResult;
import com.fensazo.android.child.bean.resource.ResourceSeriesResult;
import com.fensazo.android.child.bean.resource.ResourceThemeResult;
import com.fensazo.android.child.bean.talent.GeniusListResult;
import com.fensazo.android.child.bean.talent.GeniusReportResult;
import com.fensazo.android.child.bean.talent.GeniusResult;
import com.fensazo.android.child.bean.talent.GeniusTotalReportResult;

import io.reactivex.ab;

import retrofit2.b_2;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ChildApi {
    /**
     * Static page addresses shown to the user. They are absolute, so they do not depend on the
     * Retrofit base URL.
     */
    String userAgreementUrl = "http://www.childapp.example/app/user.html";
    String privacyPolicyUrl = "http://www.childapp.example/app/privacy.html";
    /**
     * Relative paths with a leading slash; they are meant to be appended to one of the base URLs
     * here, e.g. h5BaseUrl + protocolPath.
     */
    String protocolPath = "/pweview/protocol/child";
    /**
     * Test and production variants come in pairs; switching environments means choosing the
     * matching member of each pair.
     */
    String testH5BaseUrl = "http://apptest.childapp.example/h5/easysee";
    String h5BaseUrl = "http://app.childapp.example/h5/easysee";
    String rnrBaseUrl = "https://rnr.10646.cn";
    String shopUrl = "http://shop.childapp.example/h5/";
    String testAppDownloadUrl = "http://apptest.childapp.example/h5/appdownload/";
    String appDownloadUrl = "http://app.childapp.example/h5/appdownload/";
    /**
     * Ends with a slash, unlike protocolPath, so anything appended must not start with one.
     */
    String securityGuardPath = "/h5/securityguard/";

    /**
     * *********************************************************用户相关
     */

    /**
     * 获取OSS签名
     */
    @GET("childapi/v1/app/ossSign")
    b_2<OssTokenResult> getOssToken();

    /**
     * 发送验证码
     */
    @POST("childapi/v1/account/sendVerifyCode")
    ab<NetworkResult> sendVerifyCode(@Body ad requestBody);

    /**
     * 校验验证码
     */
    @POST("childapi/v1/account/verifyCode")
    ab<DataResult> verifyCode(@Body ad requestBody);

    /**
     * 用户注册
     */
    @POST("childapi/v1/account/register")
    ab<NetworkResult> registerAccount(@Body ad requestBody);

    /**
     * 验证码登录
     */
    @POST("childapi/v1/account/verifyCodeLogin")
    ab<UserInfoResult> verifyCodeLogin(@Body ad requestBody);

    /**
     * 账号密码登录
     */
    @POST("childapi/v1/account/login")
    ab<UserInfoResult> login(@Body ad requestBody);

    /**
     * 第三方授权登录
     */
    @POST("childapi/v1/auth/login")
    ab<UserInfoResult> authLogin(@Body ad requestBody);

    /**
     * 授权绑定手机号
     */
    @POST("childapi/v1/auth/bindPhone")
    ab<UserInfoResult> bindPhone(@Body ad requestBody);

    /**
     * 修改账号密码
     */
    @PUT("childapi/v1/member/password")
    ab<NetworkResult> updateMemberPassword(@Body ad requestBody);

    /**
     * 设置孩子账号密码
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}/password")
    ab<NetworkResult> updateStudentPassword(@Path("studentId") int studentId, @Body ad requestBody);

    /**
     * 找回账号密码
     */
    @POST("childapi/v1/account/findPassword")
    ab<NetworkResult> findPassword(@Body ad requestBody);

    /**
     * 刷新token
     */
    @POST("childapi/v1/account/refreshToken")
    b_2<RefreshTokenResult> refreshToken(@Body ad requestBody);

    /**
     * 获取账号下的孩子列表
     */
    @GET("childapi/v1/student")
    ab<StudentResult> getStudent();

    /**
     * 添加孩子
     */
    @POST("childapi/v1/student")
    ab<DataResult> addStudent(@Body ad requestBody);

    /**
     * 修改孩子信息
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}")
    ab<NetworkResult> updateStudentInfo(@Path("studentId") int studentId, @Body ad requestBody);

    /**
     * 获取第三方账号绑定信息
     */
    @GET("childapi/v1/authrefer/info")
    ab<AuthreferInfoResult> getAuthreferInfo();

    /**
     * 绑定第三方账号
     */
    @POST("childapi/v1/authrefer/bind")
    ab<UserInfoResult> bindAuthrefer(@Body ad requestBody);

    /**
     * 解绑第三方账号
     */
    @PUT("childapi/v1/authrefer/unbind")
    ab<NetworkResult> unbindAuthrefer(@Body ad requestBody);

    /**
     * ********************************************************首页数据相关
     */
    /**
     * 获取首页数据
     *
     * @param studentId
     */
    @GET("childapi/v1/gradeDynamic/student/{studentId}/home")
    ab<HomeDataResult> getGradeDynamicHome(@Path("studentId") int studentId);

    /**
     * 删除班级动态评论
     *
     * @param commentId
     */
    @PUT("childapi/v1/gradeDynamic/comment/{commentId}/delete")
    ab<NetworkResult> deleteGradeDynamicComment(@Path("commentId") int commentId);

    /**
     * 班级动态添加评论
     *
     * @param gradeDynamicId
     */
    @POST("childapi/v1/gradeDynamic/{gradeDynamicId}/comment")
    ab<DataResult> commentGradeDynamic(@Path("gradeDynamicId") int gradeDynamicId, @Body ad requestBody);

    /**
     * 班级动态点赞
     *
     * @param gradeDynamicId
     */
    @POST("childapi/v1/gradeDynamic/{gradeDynamicId}/like")
    ab<NetworkResult> likeGradeDynamic(@Path("gradeDynamicId") int gradeDynamicId, @Body ad requestBody);

    /**
     * 更改班级动态浏览权限
     *
     * @param gradeDynamicId
     */
    @PUT("childapi/v1/gradeDynamic/{gradeDynamicId}/permission")
    ab<NetworkResult> updateGradeDynamicPermission(@Path("gradeDynamicId") int gradeDynamicId, @Body ad requestBody);

    /**
     * 分页获取动态数据
     */
    @GET("childapi/v1/gradeDynamic/student/{studentId}/page")
    ab<GradeDynamicsResult> getGradeDynamicPage(@Path("studentId") int studentId,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * 获取今日进度
     *
     * @param studentId
     */
    @GET("childapi/v1/gradeDynamic/student/{studentId}/todayProcess")
    ab<DataResult> getTodayProcess(@Path("studentId") int studentId);

    /**
     * 获取今日任务
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/student/{studentId}/task/today")
    ab<TaskResult> getTodayTasks(@Path("studentId") int studentId,
                                 @Query("page") int page,
                                 @Query("limit") int limit);

    /**
     * 获取历史任务
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/student/{studentId}/task/history")
    ab<TaskResult> getTaskHistory(@Path("studentId") int studentId,
                                  @Query("page") int page,
                                  @Query("limit") int limit);

    /**
     * ********************************************课程资源相关
     */
    /**
     * 分类资源获取
     *
     * @param categoryId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/category/{categoryId}")
    ab<ResourceRecommendMoreResult> getResourceCategory(@Path("categoryId") int categoryId,
                                                        @Query("page") int page,
                                                        @Query("limit") int limit);

    /**
     * 课程资源详情
     *
     * @param resourceId
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/detail")
    ab<ResourceDetailResult> getResourceDetail(@Path("resourceId") int resourceId,
                                               @Query("limit") int limit);

    /**
     * 选播资源
     *
     * @param resourceId
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/choise")
    ab<ResourceChoisePlayResult> getResourceChoisePlay(@Path("resourceId") int resourceId,
                                                       @Query("limit") int limit);

    /**
     * 专题推荐数据获取
     *
     * @param themeId
     */
    @GET("childapi/v1/resourceTheme/{themeId}/recommend")
    ab<ResourceThemeResult> getThemeRecommend(@Header("Cache-control") String cacheControl,
                                              @Path("themeId") int themeId);

    /**
     * 系列课程
     *
     * @param resourceId
     */
    @GET("childapi/v1/resource/{resourceId}")
    ab<ResourceSeriesResult> getResourceSeries(@Path("resourceId") int resourceId);

    /**
     * 分页获取系列课程
     *
     * @param collectionId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/page")
    ab<ResourceSeriesResult> getResourcePage(@Path("resourceId") int collectionId,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * 推荐更多
     *
     * @param flag
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/recommend/{recommend}")
    ab<ResourceRecommendMoreResult> getRecommendResources(@Path("recommend") int flag,
                                                          @Query("page") int page,
                                                          @Query("limit") int limit);

    /**
     * 记录资源播放
     *
     * @param resourceId
     */
    @POST("childapi/v1/resource/{resourceId}/play")
    ab<NetworkResult> recordResourcePlay(@Path("resourceId") int resourceId);

    /**
     * 获取课程评论
     *
     * @param resourceId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/resource/{resourceId}/comment")
    ab<ResourceCommentResult> getResourceComments(@Path("resourceId") int resourceId,
                                                  @Query("page") int page,
                                                  @Query("limit") int limit);

    /**
     * 发表评论
     *
     * @param resourceId
     */
    @POST("childapi/v1/resource/{resourceId}/comment")
    ab<CommentResult> commentResource(@Path("resourceId") int resourceId, @Body ad requestBody);

    /**
     * 评论点赞
     *
     * @param commentId
     */
    @POST("childapi/v1/resource/comment/{commentId}/zan")
    ab<NetworkResult> likeComment(@Path("commentId") int commentId, @Body ad requestBody);

    /**
     * ****************************************************************角色培养相关
     */

    /**
     * 获取角色列表
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/character/list")
    ab<CharacterListResult> getCharacterList(@Query("studentId") int studentId,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * 角色报告
     *
     * @param publishId
     * @param roleType
     * @param studentId
     */
    @GET("childapi/v1/character/report")
    ab<CharacterReportResult> getCharacterReport(@Query("publishId") int publishId,
                                                 @Query("roleType") int roleType,
                                                 @Query("studentId") int studentId);

    /**
     * 领取角色
     */
    @POST("childapi/v1/character")
    ab<NetworkResult> addCharacter(@Body ad requestBody);

    /**
     * 获取角色弹窗信息
     */
    @GET("childapi/v1/message/popup")
    ab<CharacterMessageResult> getPopupMessage();

    /**
     * 获取角色
     *
     * @param type
     * @param studentId
     */
    @GET("childapi/v1/character")
    ab<CharacterResult> getCharacters(@Query("type") int type, @Query("studentId") int studentId);

    /**
     * ************************************************************每日报告相关
     */

    /**
     * 分页获取每日报告
     *
     * @param studentId
     * @param page
     * @param limit
     */
    @GET("childapi/v1/report/student/{studentId}/daily")
    ab<DailyListResult> getDailyReports(@Path("studentId") int studentId,
                                        @Query("page") int page,
                                        @Query("limit") int limit);

    /**
     * 每日报告详情
     *
     * @param studentId
     * @param date
     */
    @GET("childapi/v1/report/student/{studentId}/daily/{dailyDate}")
    ab<DailyDetailResult> getDailyReportDetail(@Path("studentId") int studentId,
                                               @Path("dailyDate") String date);

    /**
     * 分页获取周列表
     */
    @GET("childapi/v1/week/list")
    ab<WeeklyHistoryResult> getWeeklyHistory(@Query("studentId") int studentId,
                                             @Query("page") int page,
                                             @Query("limit") int limit);

    /**
     * 获取周详情
     *
     * @param weekId
     */
    @GET("childapi/v1/week/{weekId}")
    ab<WeeklyDetailResult> getWeeklyDetail(@Path("weekId") int weekId);

    /**
     * *************************************************************天赋卡相关
     */

    /**
     * 获取天赋卡列表
     *
     * @param studentId
     */
    @GET("childapi/v1/genius/student/{studentId}/info")
    ab<GeniusListResult> getGeniusInfo(@Path("studentId") int studentId);

    /**
     * 获取天赋卡详情
     *
     * @param studentId
     * @param flag
     * @param geniusPublishId
     */
    @GET("childapi/v1/genius/student/{studentId}")
    ab<GeniusResult> getGeniusDetail(@Path("studentId") int studentId,
                                     @Query("flag") int flag,
                                     @Query("geniusPublishId") int geniusPublishId);

    /**
     * 获取天赋卡测评报告
     *
     * @param studentId
     * @param geniusPublishId
     * @param geniusModelId
     */
    @GET("childapi/v1/genius/student/{studentId}/appraisal/report")
    ab<GeniusReportResult> getGeniusReport(@Path("studentId") int studentId,
                                           @Query("geniusPublishId") int geniusPublishId,
                                           @Query("geniusModelId") int geniusModelId);

    /**
     * 获取天赋卡综合测评报告
     *
     * @param studentId
     * @param geniusPublishId
     */
    @GET("childapi/v1/genius/student/{studentId}/analyze/report")
    ab<GeniusTotalReportResult> getGeniusTotalReport(@Path("studentId") int studentId,
                                                     @Query("geniusPublishId") int geniusPublishId);

    /**
     * 提交天赋卡
     *
     * @param studentId
     */
    @POST("childapi/v1/genius/student/{studentId}/submit")
    ab<GeniusReportResult> submitGeniusReport(@Path("studentId") int studentId, @Body ad requestBody);

    /**
     * *************************************************************用户通知相关
     */

    /**
     * 用户通知信息
     *
     * @param page
     * @param limit
     */
    @GET("childapi/v1/message/list")
    ab<MessageResult> getMessageList(@Query("page") int page, @Query("limit") int limit);

    /**
     * 用户通知角标
     */
    @GET("childapi/v1/message/badges")
    ab<MessageBadgesResult> getMessageBadges();

    /**
     * 通知标记为已读
     *
     * @param messageId
     */
    @PUT("childapi/v1/message/{messageId}/read")
    ab<NetworkResult> markMessageRead(@Path("messageId") int messageId);

    /**
     * 通知标记全部已读
     */
    @PUT("childapi/v1/message/read")
    ab<NetworkResult> markAllMessagesRead();

    /**
     * *****************************************************************其他
     */

    /**
     * 提交意见反馈
     */
    @POST("childapi/v1/app/sugges")
    ab<NetworkResult> submitSuggestion(@Body ad requestBody);

    /**
     * 检查APP更新
     */
    @GET("childapi/v1/app/upgrade")
    ab<VersionUpdateResult> getAppVersionUpdate(@Query("clientType") int clientType,
                                                @Query("currentVersion") int versionCode,
                                                @Query("channelFlag") int channelFlag);

    /**
     * 获取孩子rest信息
     */
    @GET("childapi/v1/student/{studentId}/rest")
    ab<RestResult> getStudentRest(@Path("studentId") int studentId);

    /**
     * 孩子切换班级
     *
     * @param studentId
     * @param gradeId
     */
    @PUT("childapi/v1/student/{studentId}/grade/{gradeId}")
    ab<NetworkResult> changeStudentGrade(@Path("studentId") int studentId, @Path("gradeId") int gradeId);

    /**
     * 更新孩子班级信息
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}/grade")
    ab<NetworkResult> updateStudentGradeInfo(@Path("studentId") int studentId,
                                             @Body ad requestBody);

    /**
     * 更新孩子rest信息
     *
     * @param studentId
     */
    @PUT("childapi/v1/student/{studentId}/rest")
    ab<NetworkResult> updateStudentRest(@Path("studentId") int studentId, @Body ad requestBody);

    /**
     * 获取班级通知
     *
     * @param gradeId
     * @param batchNum
     */
    @GET("childapi/v1/report/grade/{gradeId}/enlighten")
    ab<NoticeResult> getGradeEnlightenNotice(@Path("gradeId") int gradeId,
                                             @Query("batchNum") int batchNum);

    /**
     * 下载文件
     *
     * @param longUrl
     */
    @Streaming
    @GET
    ab<af> downloadFile(@Url String longUrl);
}
