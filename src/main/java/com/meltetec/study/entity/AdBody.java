/*
 * A plain holder for four strings (address, call, message, subject) with one getter and one setter
 * for each.
 */
package com.meltetec.study.entity;

public class AdBody {
    private String address;
    private String call;
    private String message;
    private String subject;

    public String getAddress() {
        return this.address;
    }

    public String getCall() {
        return this.call;
    }

    public String getMessage() {
        return this.message;
    }

    public String getSubject() {
        return this.subject;
    }

    /**
     * Each setter stores the value exactly as given, with no checks, so null and empty strings are
     * kept as they are.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
