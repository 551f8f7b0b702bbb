package com.meltetec.study;

/**
 * The app's MApplication as Robolectric starts it for every test (Robolectric takes a class named Test + the
 * manifest's application in the same package in its place). It only adds this: Retrofit answers on the main thread
 * only where the VM says it's Android's; here it would call the app's callbacks on OkHttp's threads, which no
 * device does, so Retrofit starts as it does on Android, before any test touches it.
 */
public class TestMApplication extends MApplication {
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestMApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
