/*
 * Holds mutable static base addresses; apiBaseUrl feeds both Retrofit's base URL and ApiClient's
 * requestUrl.
 */
package com.meltetec.study.api;

/**
 * 基本配置
 */
public class ApiUrls {

    public static int status = 0;

    //常用地址
    public static String apiBaseUrl = "https://api.studyapp.example/";
    public static String webBaseUrl = "https://www.studyapp.example/";
    public static String staticBaseUrl = "https://static.studyapp.example/";
    public static String websocketHost = "websocket.studyapp.example";


}
