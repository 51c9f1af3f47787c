/*
 * Reads and writes device settings through DeviceParams. Each method turns its input into a JSON
 * string and passes it with fixed command numbers to DeviceParams.getParameter, setParameter or
 * remoteTest. Generic BaseGsonBean payloads are turned into JSON by Gson with a
 * GsonParameterizedType, and the others use a hand-built JSONObject or their bean directly. Query
 * methods parse the reply with a Gson that registers CheckNotNullDeserializer for the target
 * class. Setters and remote tests return DeviceParams' ModelEnums.ResultCode unchanged. The class
 * keeps no mutable state, so its methods need no call order.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dallatia.sdkwrapper.callback.IndexedStringListener;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSettingModel {

    private static final String TAG = "RemoteSettingModel";

    /**
     * 通过固件指令，获取设备json配置字符串并解析成实体类
     *
     * @param remoteDevice 设备
     * @param baseRequest  请求
     * @param clazz        数据实体类
     * @param <T>          返回实体类
     *
     * @return 返回查询到的设备对应的配置数据
     */
    public <T> BaseGsonBean<T> queryRemoteDataByJson(RemoteDevice remoteDevice, BaseGsonBean<T> baseRequest, Class<T> clazz) {

        // Builds the runtime type BaseGsonBean<clazz>. Java erases T, so without it Gson could not
        // tell which class fills the type parameter, either when it writes the request or when it
        // parses the reply.
        GsonParameterizedType type = new GsonParameterizedType(BaseGsonBean.class, new Class[]{clazz});
        // The request is written with the flag false, while setRemoteDataByJson passes true for
        // the same kind of bean.
        String response = DeviceParams.getParameter(remoteDevice, 429, 900, GsonUtils.toJson(baseRequest, type, false));
        // Parsing happens only when StringUtils.isEmpty rejects the response and the response is not the literal
        // "err". Either other case returns null, so callers must handle null.
        if (!StringUtils.isEmpty(response) && !response.equals("err")) {
            // A new Gson is built on each call. serializeNulls only affects writing, so for
            // parsing the relevant part is the CheckNotNullDeserializer, which is registered for
            // clazz and so applies to values of that type inside the wrapper.
            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(clazz,
                    new CheckNotNullDeserializer<T>()).create();
            // Parsing with the same parameterized type yields a BaseGsonBean whose type argument
            // is really clazz, instead of generic maps of fields.
            return gson.fromJson(response, type);
        }
        return null;
    }

    /**
     * 通过固件指令，发送配置数据到对应设备
     *
     * @param remoteDevice 设备
     * @param type         传给设备指令的参数
     * @param data         需要设置的数据
     * @param clazz        对应实体类
     * @param <T>          对应实体类
     *
     * @return 请求配置结果
     */
    public <T> ModelEnums.ResultCode setRemoteDataByJson(RemoteDevice remoteDevice,
                                                         int type, BaseGsonBean<T> data, Class<T> clazz) {

        // Unlike the query, the second command value comes from the caller, and no reply is
        // parsed. Only the result code comes back.
        return DeviceParams.setParameter(remoteDevice, 429, type, GsonUtils.toJson(data, new GsonParameterizedType(BaseGsonBean.class,
                new Class[]{clazz}), true));
    }

    /**
     * 格式化硬盘
     *
     * @param remoteDevice 远程设备对象
     * @param cmd          硬盘序号
     * @param payload      回调
     *
     * @return 请求结果
     */
    public ModelEnums.ResultCode formatHdd(RemoteDevice remoteDevice, int cmd, IndexedStringListener payload) {
        JSONObject jsonObject = new JSONObject();
        try {
            // HddBitmap holds one bit per disk index. For example, cmd 0 gives 1 and cmd 2 gives 4
            // (1 << 2), while ChBitmap stays 0. Java masks int shift counts to five bits, so cmd
            // 32 gives 1 again and cmd 31 sets the sign bit.
            jsonObject.put("ChBitmap", 0);
            jsonObject.put("HddBitmap", 1 << cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return DeviceParams.remoteTest(remoteDevice, 309, jsonObject.toString(), payload);
    }

    /**
     * 修改设备登录密码
     */
    public ModelEnums.ResultCode modifyDevicePsw(RemoteDevice remoteDevice, String payload) {
        // The payload string is sent as given, so the caller must build the JSON itself.
        return DeviceParams.setParameter(remoteDevice, 505, 800, payload);
    }

    /**
     * 恢复设备出厂设置
     */
    public ModelEnums.ResultCode defaultDevice(RemoteDevice remoteDevice, DefaultParamGsonBean bean) {
        // The bean is written with GsonUtils' default settings and no parameterized type, since
        // DefaultParamGsonBean is passed directly.
        return DeviceParams.setParameter(remoteDevice, 521, 2000, GsonUtils.toJson(bean));
    }

    /**
     * 获取设备邮件配置
     */
    public EmailGsonBean queryEmailSetup(RemoteDevice remoteDevice) {
        // An empty request body is sent. The reply is parsed straight into EmailGsonBean, with no
        // BaseGsonBean wrapper, and an empty or "err" reply gives null.
        String response = DeviceParams.getParameter(remoteDevice, 813, 1000, "");
        if (!StringUtils.isEmpty(response) && !response.equals("err")) {
            Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(EmailGsonBean.class,
                    new CheckNotNullDeserializer<EmailGsonBean>()).create();
            return gson.fromJson(response, EmailGsonBean.class);
        }
        return null;
    }

    /**
     * 设置设备邮件配置
     */
    public ModelEnums.ResultCode setEmailSetup(RemoteDevice remoteDevice, EmailGsonBean emailGsonBean) {

        return DeviceParams.setParameter(remoteDevice, 813, 2000, GsonUtils.toJson(emailGsonBean));
    }

    /**
     * set camera wifi
     *
     * @return ResultCode
     */
    public ModelEnums.ResultCode setWifi(RemoteDevice remoteDevice, String ssid, String pskValue, IndexedStringListener payload) {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null ssid or pskValue is left
            // out of the JSON instead of being sent as null.
            jsonObject.put("ssid", ssid);
            jsonObject.put("pskValue", pskValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return DeviceParams.remoteTest(remoteDevice, 421, jsonObject.toString(), payload);
    }

    /**
     * GSON 解析类，解析指定的类型参数，主要是将 T 转换成实体类，对应ParameterizedType
     */
    final class GsonParameterizedType implements ParameterizedType {
        private final Type[] typeArguments;
        private final Class rawType;

        public GsonParameterizedType(Class rawType, Type[] typedParameterClazz) {
            this.rawType = rawType;
            this.typeArguments = typedParameterClazz;
        }

        @Override
        public final Type[] getActualTypeArguments() {
            return this.typeArguments;
        }

        @Override
        public final Type getRawType() {
            return rawType;
        }

        @Override
        public final Type getOwnerType() {
            return null;
        }
    }
}
