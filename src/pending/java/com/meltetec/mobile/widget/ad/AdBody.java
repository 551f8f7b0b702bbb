/*
 * Holds four strings: address, call, message and subject. They are set and read through plain
 * getters and setters that do no checks. Every field starts null, so readers must handle null
 * until the matching setter has run.
 */
package com.meltetec.mobile.widget.ad;

public class AdBody {
    private String address;

    private String call;

    private String message;

    private String subject;

    public String getAddress() {
        return address;
    }

    public String getCall() {
        return call;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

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
