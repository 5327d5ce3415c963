/*
 * Declares the app's server calls as a Retrofit interface. HttpService builds its implementation
 * with a Gson converter and an RxJava2 call adapter, so each method returns a cold Observable
 * whose HTTP request is sent only when it is subscribed. Every endpoint is a POST. Methods marked
 * FormUrlEncoded send their String arguments as form fields under the names in the Field
 * annotations. searchByRongId instead has its map serialised into the request body by the Gson
 * converter, and uploadFile sends a multipart body. Calls with no parameters, such as
 * contactsList, userCenter and logout, carry no user data of their own and depend on the
 * x-ysb-token header that HttpService's interceptor adds to every request. Paths begin with a
 * slash, so Retrofit resolves them against the host of the base URL and drops any path segment the
 * base URL has.
 */
package com.zenverex.yishoubao.network;

import com.zenverex.yishoubao.network.response.CommonResponse;
import com.zenverex.yishoubao.network.response.ContactsApplyResponse;
import com.zenverex.yishoubao.network.response.ContactsListResponse;
import com.zenverex.yishoubao.network.response.ContactsResponse;
import com.zenverex.yishoubao.network.response.FileResponse;
import com.zenverex.yishoubao.network.response.LoginResponse;
import com.zenverex.yishoubao.network.response.PersonListResponse;
import com.zenverex.yishoubao.network.response.ProductListResponse;
import com.zenverex.yishoubao.network.response.UpdateAppResponse;
import com.zenverex.yishoubao.network.response.UserCenterResponse;
import com.zenverex.yishoubao.network.response.UserEditResponse;
import com.zenverex.yishoubao.network.response.UserIndexResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Numeric values such as page and pageSize are passed as Strings, so callers format them; Retrofit
 * leaves a null Field argument out of the form. Some methods share a path and differ only in their
 * bodies. The two userEdit overloads both post to /user/edit, one sending a single validation
 * field and the other name, avatar and yid. search and searchByRongId both post to /user/search,
 * one as a keyword form field and the other as a JSON map built by the caller. Gson parses each
 * reply into the declared response class.
 */
public interface AppAPI {
    //登录
    @FormUrlEncoded
    @POST("/user/login")
    Observable<LoginResponse> login(@Field("mobile") String phone,
                                      @Field("password") String pwd);

    //注册
    @FormUrlEncoded
    @POST("/user/register")
    Observable<LoginResponse> register(@Field("mobile") String phone,
                                      @Field("password") String pwd,
                                      @Field("captcha") String checkcode);


    //获取验证码
    @FormUrlEncoded
    @POST("/user/captcha")
    Observable<CommonResponse> getCheckcode(@Field("scenario") String scene,
                                            @Field("mobile") String phone);

    //验证验证码
    @FormUrlEncoded
    @POST("/user/verify-captcha")
    Observable<CommonResponse> verify(@Field("scenario") String scene,
                                            @Field("mobile") String phone,
                                            @Field("captcha") String checkcode);

    //重置密码
    @FormUrlEncoded
    @POST("/user/reset-password")
    Observable<LoginResponse> resetPassword(@Field("mobile") String phone,
                                       @Field("password") String pwd,
                                       @Field("captcha") String checkcode);


    //搜索用户
    @FormUrlEncoded
    @POST("/user/search")
    Observable<PersonListResponse> search(@Field("keyword") String keyword);

    //通过融云id搜索用户，每次可批量
    @POST("/user/search")
    Observable<PersonListResponse> searchByRongId(@Body Map<String, Object> ids);

    //好友列表
    @POST("/contacts/list")
    Observable<ContactsListResponse> contactsList();

    //申请好友
    @FormUrlEncoded
    @POST("/contacts/apply")
    Observable<ContactsResponse> contactsApply(@Field("yid") String yid);

    //接受好友申请
    @FormUrlEncoded
    @POST("/contacts/accept")
    Observable<ContactsResponse> contactsAccept(@Field("record_id") String recordId,@Field("stick") String stick);

    //拒绝好友申请
    @FormUrlEncoded
    @POST("/contacts/reject")
    Observable<CommonResponse> contactsReject(@Field("record_id") String recordId);

    //列出好友申请
    @POST("/contacts/application")
    Observable<ContactsApplyResponse> contactsApplication();

    //删除好友
    @FormUrlEncoded
    @POST("/contacts/remove")
    Observable<CommonResponse> contactsRemove(@Field("contacts_id") String contactsId);

    //置顶/取消置顶好友
    @FormUrlEncoded
    @POST("/contacts/stick")
    Observable<ContactsResponse> contactsStick(@Field("contacts_id") String contactsId);

    //用户退出
    @POST("/user/logout")
    Observable<CommonResponse> logout();

    //首页
    @FormUrlEncoded
    @POST("/user/index")
    Observable<UserIndexResponse> userIndex(@Field("yid") String yid);

    //用户中心
    @POST("/user/center")
    Observable<UserCenterResponse> userCenter();

    //产品列表
    @FormUrlEncoded
    @POST("/user/product/list")
    Observable<ProductListResponse> productList(@Field("queryUserId") String queryUserId, @Field("page") String page, @Field("pageSize") String pageSize);

    //用户修改(普通)
    @FormUrlEncoded
    @POST("/user/edit")
    Observable<UserEditResponse> userEdit(@Field("name") String name, @Field("avatar") String avatar, @Field("yid") String yid);

    //用户修改(动态修改)
    @FormUrlEncoded
    @POST("/user/edit")
    Observable<UserEditResponse> userEdit(@Field("validation") String validation);

    //通用文件上传
    @Multipart
    @POST("/file/upload")
    Observable<FileResponse> uploadFile(@Part MultipartBody.Part file);

    //获取APP的配置
    @POST("/app/config")
    Observable<UpdateAppResponse> updateApp();
}
