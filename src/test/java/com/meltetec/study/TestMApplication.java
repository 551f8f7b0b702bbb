package com.meltetec.study;

/**
 * The app's MApplication as Robolectric starts it for every test (Robolectric takes a class named Test + the
 * manifest's application in the same package in its place). It only adds this: Retrofit answers on the main thread
 * only where the VM says it's Android's; here it would call the app's callbacks on OkHttp's threads, which no
 * device does, so Retrofit starts as it does on Android, before any test touches it. And the app's CrashHandler
 * ends the process on an uncaught exception of any thread: here that would end every later test with it, unseen,
 * so the exception is printed instead, and the test that waits on that thread's work fails on its own.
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

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
