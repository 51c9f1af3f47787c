/*
 * Declares the account API endpoints as a Retrofit interface. RetrofitFactory turns it into an
 * implementation whose calls return RxJava Observables, with paths resolved against the base URL
 * chosen in AccountApiFactory. Most calls send a Gson-serialized body from the model package and
 * return the raw ResponseBody, leaving parsing to the caller.
 */
package com.dallatia.account.api;

import retrofit2.http.POST;

import com.dallatia.account.model.BindRequests;
import com.dallatia.account.model.ChangePasswordRequests;
import com.dallatia.account.model.DeviceListResponses;
import com.dallatia.account.model.ModifyDeviceRequests;
import com.dallatia.account.model.RegisterRequests;
import com.dallatia.account.model.ResetPasswordRequests;
import com.dallatia.account.model.UnbindRequests;
import com.dallatia.account.model.UserInfoResponse;
import com.dallatia.account.model.ValidateCodeRequests;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface AccountService {
    /**
     * Retrofit resolves these relative paths against the base URL, which must end with a slash, as
     * AccountApiFactory's does.
     */
    @POST(value = "common/api/User/Bind")
    Observable<ResponseBody> bindDevice(@retrofit2.http.Body BindRequests.BindBody json);

    /**
     * Wrapped in Result, so with the RxJava2 adapter, HTTP and I/O failures arrive as a Result
     * error instead of ending the stream with onError. This includes an AccountException thrown by
     * ErrorInterceptor. fetchMe works the same way.
     */
    @retrofit2.http.GET(value = "common/api/User/GetDevList")
    Observable<com.jakewharton.retrofit2.adapter.rxjava2.Result<DeviceListResponses.DeviceListBody>> getDevList();

    @POST(value = "common/api/User/ModifyDevice")
    Observable<ResponseBody> modifyDevice(@retrofit2.http.Body ModifyDeviceRequests.ModifyDeviceBody json);

    @POST(value = "common/api/User/UnBind")
    Observable<ResponseBody> unbindDevice(@retrofit2.http.Body UnbindRequests.UnbindBody json);

    @POST(value = "common/api/User/ChangePwd")
    Observable<ResponseBody> changePassword(@retrofit2.http.Body ChangePasswordRequests.ChangePasswordBody json);

    @POST(value = "common/api/User/GetValidateCode")
    Observable<ResponseBody> requestValidateCode(@retrofit2.http.Body ValidateCodeRequests.ValidateCodeBody json);

    @POST(value = "common/api/User/Regist")
    Observable<ResponseBody> register(@retrofit2.http.Body RegisterRequests.RegisterBody json);

    @POST(value = "common/api/User/ResetPwd")
    Observable<ResponseBody> resetPassword(@retrofit2.http.Body ResetPasswordRequests.ResetPasswordBody json);


    @POST(value = "common/api/User/Delete")
    Observable<ResponseBody> deleteAccount();

    @retrofit2.http.GET(value = "common/api/User/GetInfo")
    Observable<com.jakewharton.retrofit2.adapter.rxjava2.Result<UserInfoResponse.UserInfo>> fetchMe();
}
