package com.dallatia.account.api;

import c.b.o;

import com.dallatia.account.model.BindRequests;
import com.dallatia.account.model.ChangePasswordRequests;
import com.dallatia.account.model.DeviceListResponses;
import com.dallatia.account.model.ModifyDeviceRequests;
import com.dallatia.account.model.RegisterRequests;
import com.dallatia.account.model.ResetPasswordRequests;
import com.dallatia.account.model.UnbindRequests;
import com.dallatia.account.model.UserInfoResponse;
import com.dallatia.account.model.ValidateCodeRequests;

import io.a.f_2;

import okhttp3.ResponseBody;

/**
 * Paths have no leading slash and are resolved against the base URL from AccountApiFactory.
 */
public interface AccountService {
    @o(a = "common/api/User/Bind")
    f_2<ResponseBody> bindDevice(@c.b.a_2 BindRequests.BindBody json);

    /**
     * GetDevList and GetInfo decode into model classes. The other calls hand back the raw
     * ResponseBody for the caller to read.
     */
    @c.b.f(a = "common/api/User/GetDevList")
    f_2<com.b.a.a.a.d<DeviceListResponses.DeviceListBody>> getDevList();

    @o(a = "common/api/User/ModifyDevice")
    f_2<ResponseBody> modifyDevice(@c.b.a_2 ModifyDeviceRequests.ModifyDeviceBody json);

    @o(a = "common/api/User/UnBind")
    f_2<ResponseBody> unbindDevice(@c.b.a_2 UnbindRequests.UnbindBody json);

    @o(a = "common/api/User/ChangePwd")
    f_2<ResponseBody> changePassword(@c.b.a_2 ChangePasswordRequests.ChangePasswordBody json);

    @o(a = "common/api/User/GetValidateCode")
    f_2<ResponseBody> getValidateCode(@c.b.a_2 ValidateCodeRequests.ValidateCodeBody json);

    @o(a = "common/api/User/Regist")
    f_2<ResponseBody> register(@c.b.a_2 RegisterRequests.RegisterBody json);

    @o(a = "common/api/User/ResetPwd")
    f_2<ResponseBody> resetPassword(@c.b.a_2 ResetPasswordRequests.ResetPasswordBody json);


    /**
     * Takes no arguments, so the account is identified only by what the client attaches to the
     * request.
     */
    @o(a = "common/api/User/Delete")
    f_2<ResponseBody> deleteUser();

    @c.b.f(a = "common/api/User/GetInfo")
    f_2<com.b.a.a.a.d<UserInfoResponse.UserInfo>> getUserInfo();
}
