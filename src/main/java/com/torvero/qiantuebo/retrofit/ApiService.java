/*
 * Declares the backend API as a Retrofit interface. Each method maps to one POST path under
 * BASE_URL and returns an RxJava Observable of BaseEntity, the reply wrapper, whose type argument
 * decides how the data part is parsed. Most methods send form-encoded fields, either named one by
 * one with Field or as a whole map with FieldMap. A few send multipart bodies made of text parts
 * and files. Several paths are declared twice, with different field names or data types, so
 * callers can pick the shape they need.
 */
package com.torvero.qiantuebo.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.bean.Agreement;
import com.torvero.qiantuebo.bean.DataBean;
import com.torvero.qiantuebo.bean.DetailInfo;
import com.torvero.qiantuebo.bean.NetTimeBean;
import com.torvero.qiantuebo.bean.News;
import com.torvero.qiantuebo.bean.ParkLotBean;
import com.torvero.qiantuebo.bean.Parking;
import com.torvero.qiantuebo.bean.Recharge;
import com.torvero.qiantuebo.bean.SelectPakingBean;
import com.torvero.qiantuebo.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * With Retrofit's RxJava2 adapter, nothing is sent until the returned Observable is subscribed,
 * and each new subscription makes a fresh request.
 */
public interface ApiService {
    /**
     * Relative paths below resolve against this base, so "login/login" becomes
     * .../api/common/login/login. Retrofit requires the trailing slash, and paths keep their case
     * as written, so "User/" and "user/" stay distinct texts.
     */
    String BASE_URL = "https://admin.app-backend.example/api/common/";
    /**
     * Same host as BASE_URL, but without the api/common/ segments.
     */
    String BASE_URL_IMG = "https://admin.app-backend.example/";
    /**
     * p_id is sent as an int form field, so 12 goes out as p_id=12. The data stays a raw string
     * for the caller to parse.
     */
    @FormUrlEncoded
    @POST("login/getOneParking")
    Observable<BaseEntity<String>> Depark(@Field("p_id") int p_id);
    /**
     * Sends only the login token, and the reply data is left as a string.
     */
    @FormUrlEncoded
    @POST("user/getlotinfo")
    Observable<BaseEntity<String>> LotInfo(@Field("logintoken") String logintoken);
    /**
     * Same path and fields as LotInfoTimes, but this variant keeps the data as a string.
     */
    @FormUrlEncoded
    @POST("user/getlottime")
    Observable<BaseEntity<String>> LotInfoTime(@Field("pid") String pid, @Field("page") String page);
    /**
     * This variant types the data as ParkLotBean instead of a string.
     */
    @FormUrlEncoded
    @POST("user/getlottime")
    Observable<BaseEntity<ParkLotBean>> LotInfoTimes(@Field("pid") String pid, @Field("page") String page);

    /**
     * 我的车位详情info
     */
    @FormUrlEncoded
    @POST("user/myParkingInfo")
    Observable<BaseEntity<String>> MyParkInfo(@Field("logintoken") String token);
    /**
     * Sends id to login/parkingNotOpen and types the data as NetTimeBean.
     */
    @FormUrlEncoded
    @POST("login/parkingNotOpen")
    Observable<BaseEntity<NetTimeBean>> NetTimt(@Field("id") String id);

    /**
     * 车位详情info
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("Login/getParkingInfo")
    Observable<BaseEntity<String>> ParkInfo(@Field("id") int id, @Field("sid") String sid);
    /**
     * The Java parameter name never reaches the server; the form field is named time_data.
     */
    @FormUrlEncoded
    @POST("user/releaseParkingLot")
    Observable<BaseEntity<String>> Repark(@Field("time_data") String shijian);
    /**
     * 临时归还
     */
    @FormUrlEncoded
    @POST("login/returnParkingShort")
    Observable<BaseEntity<String>> Reparks(@FieldMap Map<String,String> params);
    /**
     * Sends three form fields, with release_status carrying whatever text the caller passes.
     */
    @FormUrlEncoded
    @POST("user/saveRelease")
    Observable<BaseEntity<String>> SaveRele(@Field("logintoken") String token,@Field("pid") String pid,@Field("release_status") String status);
    /**
     * 借锁
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("user/Unlock")
    Observable<BaseEntity<String>> Unlock(@Field("id") String id);

    /**
     * pay_password goes form-encoded in the request body alongside the token.
     */
    @FormUrlEncoded
    @POST("User/UpPayPwd")
    Observable<BaseEntity<String>> UpPayPwd(@Field("logintoken") String token,@Field("pay_password") String pay);
    /**
     * 共享车位
     */
    @FormUrlEncoded
    @POST("user/UpdateUserParking")
    Observable<BaseEntity<String>> UpdateUserParking(@Field("parking_position_id") int parking_position_id, @Field("parking_region_id") int parking_region_id,@Field("id") int id);

    /**
     * Same path as UserHelps, but this one sends the field "ids".
     */
    @FormUrlEncoded
    @POST("receive/getHelpInfo")
    Observable<BaseEntity<String>> UserHelp(@Field("ids") String ids);
    /**
     * Sends "id" instead of "ids" to the same path as UserHelp.
     */
    @FormUrlEncoded
    @POST("receive/getHelpInfo")
    Observable<BaseEntity<String>> UserHelps(@Field("id") String id);

    /**
     * The login path sends only p_id, while user_returnParking also sends the login token; both
     * type the data as SelectPakingBean.
     */
    @FormUrlEncoded
    @POST("login/returnPosition")
    Observable<BaseEntity<SelectPakingBean>> Yk_returnParking(@Field("p_id") String p_id);
    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("recharge/addRecharge")
    Observable<BaseEntity<Recharge>> addRecharge(@Field("logintoken") String logintoken, @Field("pay") String pay, @Field("subject") String subject, @Field("total_money") String total_money);

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("user/addorder")
    Observable<BaseEntity<Recharge>> addorder(@Field("logintoken") String logintoken, @Field("p_id") String p_id, @Field("body") String body, @Field("start_time") String start_time,  @Field("end_time") String end_time,  @Field("money") String money,  @Field("pay_type") String pay_type);
    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("user/addorder")
    Observable<BaseEntity<String>> addorder_1(@FieldMap Map<String,String> params);
    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("user/addorderShort")
    Observable<BaseEntity<String>> addorder_Short(@FieldMap Map<String,String> params);
    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("user/addorderShort")
    Observable<BaseEntity<String>> addorder_short(@FieldMap Map<String,String> params);
    /**
     * 协议
     */
    @FormUrlEncoded
    @POST("user/agreement")
    Observable<BaseEntity<String>> agreement(@Field("agreement") String agreement);

    /**
     * The four text fields are RequestBody parts named in their annotations. The two file parts
     * carry no name there, so each MultipartBody.Part must bring its own form-data name, as
     * Retrofit requires.
     */
    @Multipart
    @POST("User/authentication")
    Observable<BaseEntity<String>> authentication(@Part("brand") RequestBody brand,@Part("really_name") RequestBody reallyName,@Part("num_id") RequestBody num_id,@Part("car_height") RequestBody car_height,@Part MultipartBody.Part front,@Part MultipartBody.Part back);
    /**
     * 忘记密码code
     *
     * @param code
     */
    @FormUrlEncoded
    @POST("user/codey")
    Observable<BaseEntity<String>> codey(@Field("code") String code);
    /**
     * 消息
     */
    @FormUrlEncoded
    @POST("User/delnews")
    Observable<BaseEntity<String>> delnews(@Field("logintoken") String logintoken,@Field("id") String id);
    /**
     * 缴纳押金
     */
    @FormUrlEncoded
    @POST("User/deposit")
    Observable<BaseEntity<String>> deposit(@Field("logintoken") String logintoken,@Field("pay_password") String pay_password,@Field("money") String money);


    /**
     * 交易记录
     */
    @FormUrlEncoded
    @POST("User/detailed")
    Observable<BaseEntity<List<DetailInfo>>> detailed(@Field("logintoken") String logintoken, @Field("page") int page);
    /**
     * Sends only the login token and keeps the data as a string.
     */
    @FormUrlEncoded
    @POST("user/lockInfo")
    Observable<BaseEntity<String>> lockInfo(@Field("logintoken") String logintoken);
    /**
     * 登录
     *
     * */
    @FormUrlEncoded
    @POST("login/login")
    Observable<BaseEntity<String>> login(@FieldMap Map<String,String> params);
    /**
     * 我的详细
     *
     * @param logintoken
     */
    @FormUrlEncoded
    @POST("User/myInfo")
    Observable<BaseEntity<UserBean>> myInfo(@Field("logintoken") String logintoken);
    /**
     * 消息
     */
    @FormUrlEncoded
    @POST("User/news")
    Observable<BaseEntity<List<News>>> news(@Field("logintoken") String token, @Field("page") int page,@Field("id") String id);
    /**
     * 意见
     */
    //提交用户反馈
    @Multipart
    @POST("User/opinion")
    Observable<BaseEntity<String>> opinion(@Part("content") RequestBody body, @Part List<MultipartBody.Part> parts);
    /**
     * Sends the token and id to User/parkingInfo and types the data as Parking. user_parkingInfo
     * sends only id to login/parkingInfo and returns a string.
     */
    @FormUrlEncoded
    @POST("User/parkingInfo")
    Observable<BaseEntity<Parking>> parkingInfo(@Field("logintoken") String token, @Field("id") String id);


    /**
     * Types the data as Agreement.
     */
    @FormUrlEncoded
    @POST("login/protocol")
    Observable<BaseEntity<Agreement>> protocol(@Field("id") String id);

    /**
     * 注册
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("login/register")
    Observable<BaseEntity<String>> register(@Field("phone") String phone, @Field("password") String pwd,@Field("code") String code);

    /**
     * Sends only the login token.
     */
    @FormUrlEncoded
    @POST("User/returnDeposit")
    Observable<BaseEntity<String>> returnDeposit(@Field("logintoken") String logintoken);


    /**
     * page is an int here but a String in returnOrderinfo; both become the same form text, so 2
     * and "2" each send page=2.
     */
    @FormUrlEncoded
    @POST("User/returnOrderParking")
    Observable<BaseEntity<String>> returnOrderParking(@Field("page") int page);
    /**
     * Takes the page as text, so the caller formats the number.
     */
    @FormUrlEncoded
    @POST("User/returnOrderinfo")
    Observable<BaseEntity<String>> returnOrderinfo(@Field("page") String page);
    /**
     * 归还车位
     */
    @FormUrlEncoded
    @POST("login/returnParking")
    Observable<BaseEntity<String>> returnParking(@FieldMap Map<String,String> params);

    /**
     * 发送验证码
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("login/sendCode")
    Observable<BaseEntity<String>> sendCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * 编辑个人资料
     *
     */
    @FormUrlEncoded
    @POST("User/upUserDetai")
    Observable<BaseEntity<String>> upUserDetai(@FieldMap Map<String,String> params);
    /**
     * 上传身份头像
     *
     */
    @Multipart
    @POST("User/upUserDetai")
    Observable<BaseEntity<String>> upUserDetai_face(@Part MultipartBody.Part face);
    /**
     *重置密码
     *
     * @param phone
     */
    @FormUrlEncoded
    @POST("Login/updatePassword")
    Observable<BaseEntity<String>> updatePassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);
    /**
     * 归还共享车位
     */
    @FormUrlEncoded
    @POST("user/updateUserPar")
    Observable<BaseEntity<String>> updateUserPar(@Field("id") String id);
    /**
     * 停车
     */
    @FormUrlEncoded
    @POST("user/updateUserLot")
    Observable<BaseEntity<String>> updateUserPars(@Field("id") String id, @Field("type")String type);
    /**
     * 版本更新
     */
    @POST("info_notice/versionAndroid")
    Observable<BaseEntity<DataBean>> updateVersion();
    /**
     * Types the data as a fastjson JSONObject, so fields are read by key rather than through a
     * bean.
     */
    @FormUrlEncoded
    @POST("User/userNews")
    Observable<BaseEntity<JSONObject>> userNews(@Field("logintoken") String logintoken);

    /**
     * 我的车位
     * @param logintoken
     */
    @FormUrlEncoded
    @POST("user/userParking")
    Observable<BaseEntity<String>> userParking(@Field("logintoken") String logintoken);

    /**
     * 车位详情info
     *
     * @param id
     */
    @FormUrlEncoded
    @POST("login/parkingInfo")
    Observable<BaseEntity<String>> user_parkingInfo(@Field("id") String id);
    /**
     * Unlike Yk_returnParking, this call also sends logintoken and goes to the user path.
     */
    @FormUrlEncoded
    @POST("user/returnParking")
    Observable<BaseEntity<SelectPakingBean>> user_returnParking(@Field("p_id") String p_id, @Field("logintoken") String logintoken);

    /**
     *提现
     *
     */
    @FormUrlEncoded
    @POST("User/withdrawals")
    Observable<BaseEntity<String>> withdrawals(@Field("type") String type, @Field("money") String money, @Field("bank_number") String bank_number, @Field("bank_name") String bank_name);

}
