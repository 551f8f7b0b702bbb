package com.meltetec.study.entity;

import com.lorsavan.support.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope whose data stays as Gson first parsed it. The typed getters turn data back
 * into JSON and parse it into the class asked for, so a generically decoded payload can become
 * concrete objects later.
 */
public class ResultBean<T> {

    private T data;
    private String msg;
    private boolean result;
    @SerializedName("resultcode")
    private int resultCode;

    public T getData() {
        return data;
    }

    /**
     * The method's own T shadows the class's T, so classOfT alone decides the result type.
     */
    public <T> T getData(Class<T> classOfT) {
        return JsonUtils.parseObject(JsonUtils.toJSONString(data), classOfT);
    }

    public <T> List<T> getDataList(Class<T> classOfT) {
        return JsonUtils.parseArray(JsonUtils.toJSONString(data), classOfT);
    }

    public String getMsg() {
        return msg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
