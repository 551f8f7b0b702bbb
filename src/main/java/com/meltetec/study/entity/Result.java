package com.meltetec.study.entity;

import android.text.TextUtils;

import com.lorsavan.support.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a server response envelope whose payload is a generic T but is handed out as JSON text.
 * getData re-serializes data. getDataStr, getDataString and getPage all start from that text, to
 * pull out one field, strip surrounding quotes, or rebuild a Page with typed items. getMsg falls
 * back to errorMsg, so callers get one message from either key.
 */
public class Result<T> {

    private T data;
    @SerializedName("errormsg")
    private String errorMsg;
    private String msg;
    private boolean needRefresh;
    private boolean requestEnd;
    private boolean result;
    @SerializedName("resultcode")
    private String resultCode;

    /**
     * When the serialized form is exactly two quote characters, meaning data was an empty string,
     * this returns "" instead. Other values come back as their JSON text.
     */
    public String getData() {
        String jsonStr = JsonUtils.toJSONString(data);
        if ("\"\"".equals(jsonStr)) {
            return "";
        }
        return jsonStr;
    }

    /**
     * data must serialize to a JSON object, or getAsJsonObject throws. A missing field gives null.
     * One pair of outer quotes is stripped, so {"name":"a"} gives a and {"n":3} gives 3. Escapes
     * inside the string are left as JSON wrote them.
     */
    public String getDataStr(String fieldName) {
        JsonObject object = new JsonParser().parse(this.getData()).getAsJsonObject();
        JsonElement element = object.get(fieldName);
        if (element == null) {
            return null;
        }
        String str = element.toString();
        if (str.startsWith("\"") && str.endsWith("\"")) {
            str = str.substring(1, str.length() - 1);
        }
        return str;
    }

    /**
     * String-valued data loses its outer quotes. Object or array JSON passes through unchanged.
     */
    public String getDataString() {
        String jsonStr = this.getData();
        if (jsonStr.startsWith("\"") && jsonStr.endsWith("\"")) {
            jsonStr = jsonStr.substring(1, jsonStr.length() - 1);
        }
        return jsonStr;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMsg() {
        // msg wins whenever it is non-empty. errorMsg is used only when msg is empty and errorMsg
        // is not. When both are empty, msg is returned as is, possibly null.
        if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        return msg;
    }

    public <E> Page<E, T> getPage(Class<E> classOfE) {
        // Parsing with the raw Page.class cannot type the items, so they are rebuilt from the list
        // text below. When the page is null or its list text is empty, the page is returned
        // without setting a data list.
        Page<E, T> page = JsonUtils.parseObject(getDataString(), Page.class);
        if (page != null && !TextUtils.isEmpty(page.getListString())) {
            List<E> list = new ArrayList<>();
            JsonArray array = new JsonParser().parse(page.getListString()).getAsJsonArray();
            for (JsonElement jsonElement : array) {
                // Each array element goes through Gson into classOfE, keeping the array's order in
                // the list.
                E e = new Gson().fromJson(jsonElement, classOfE);
                list.add(e);
            }
            page.setDataList(list);
        }
        return page;
    }

    public String getResultCode() {
        return resultCode;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public boolean isRequestEnd() {
        return requestEnd;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setRequestEnd(boolean requestEnd) {
        this.requestEnd = requestEnd;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
