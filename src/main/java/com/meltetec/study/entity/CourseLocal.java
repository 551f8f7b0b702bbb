/*
 * Represents a course saved for offline download, identified by class id, course id and account,
 * together with download bookkeeping: a target directory, a playlist URL and its text, per-file
 * counters and a state code taken from the DOWNLOAD_ constants. equals and hashCode compare by
 * that three-part key only when the key is complete; otherwise they fall back to Object identity.
 * Because the class is Serializable, every non-transient field is written out. The selection flag
 * is transient and comes back false after deserialization.
 */
package com.meltetec.study.entity;

import java.io.Serializable;

public class CourseLocal implements Serializable {

    private String courseId;
    private String classId;

    /**
     * When obj is a CourseLocal whose classId and courseId are non-null and whose account is
     * positive, the two are equal only if all three values match this instance. For example, two
     * records with classId "5", courseId "12" and account 100 are equal even if their download
     * states differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CourseLocal) {
            CourseLocal local = (CourseLocal) obj;
            // The guard checks only the argument's fields. If this instance's classId or courseId
            // is null, String.equals(null) returns false instead of throwing.
            if (local.getClassId() != null && local.getCourseId() != null && local.getAccount() > 0) {
                return local.getClassId().equals(this.classId) && local.getCourseId().equals(this.courseId)
                        && local.getAccount() == this.account;
            }
        }
        // A null argument, another type or an incomplete key falls through to Object.equals, which
        // is true only for the same reference.
        return super.equals(obj);
    }

    /**
     * With a complete key, the classId and courseId hashes are combined with the multiplier 31,
     * and account is folded from 64 bits to 32 by xor-ing its high and low halves. Otherwise the
     * identity hash from Object is used.
     */
    @Override
    public int hashCode() {
        if (classId != null && courseId != null && account > 0) {
            int result = classId.hashCode();
            result = 31 * result + courseId.hashCode();
            // For account 100 the high half is 0, so the term added is just 100.
            result = 31 * result + (int) (account ^ (account >>> 32));
            return result;
        }
        return super.hashCode();
    }

    /**
     * The third part of the identity key; it must be greater than 0 for value-based equals and
     * hashCode to apply.
     */
    private long account;

    private String courseName;
    private String courseDate;
    private String teacherName;
    private String courseTime;
    private long fileSize;
    private String m3u8Url;
    private String courseBulletin;

    /**
     * Codes stored in downloadState; this class does not check which code follows which.
     */
    public static final int DOWNLOAD_UNSTART = 0;
    public static final int DOWNLOAD_WAIT = 1;
    public static final int DOWNLOAD_START = 2;
    public static final int DOWNLOAD_COMPLETE = 3;
    public static final int DOWNLOAD_DELETE = 4;
    public static final int DOWNLOAD_PAUSE = 5;
    public static final int DOWNLOAD_FAIL = 6;

    private String downloadDirectory;
    /**
     * Set by callers and separate from getDownloadTotalFile, which counts files already handled.
     */
    private int totalFileNum;
    private int downloadErrorFileNum;
    private int downloadWarnFileNum;
    private int downloadCompleteNum;
    /**
     * Holds the playlist text in memory, and it is written out with the object when serialized.
     */
    private String m3u8FileText;
    private int downloadState;
    /**
     * Transient, so Java serialization and Gson both skip it, and it reads false after a reload.
     */
    private transient boolean isSelect;

    public long getAccount() {
        return account;
    }

    public String getClassId() {
        return classId;
    }

    public String getCourseBulletin() {
        return courseBulletin;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public int getDownloadCompleteNum() {
        return downloadCompleteNum;
    }

    public String getDownloadDirectory() {
        return downloadDirectory;
    }

    public int getDownloadErrorFileNum() {
        return downloadErrorFileNum;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Adds the error, warning and completed counts, e.g. 2 + 1 + 10 = 13. The result can be
     * compared with totalFileNum to see whether every file has been handled.
     */
    public int getDownloadTotalFile() {
        return downloadErrorFileNum + downloadWarnFileNum + downloadCompleteNum;
    }

    public int getDownloadWarnFileNum() {
        return downloadWarnFileNum;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getM3u8FileText() {
        return m3u8FileText;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getTotalFileNum() {
        return totalFileNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAccount(long account) {
        this.account = account;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCourseBulletin(String courseBulletin) {
        this.courseBulletin = courseBulletin;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public void setDownloadCompleteNum(int downloadCompleteNum) {
        this.downloadCompleteNum = downloadCompleteNum;
    }

    public void setDownloadDirectory(String downloadDirectory) {
        this.downloadDirectory = downloadDirectory;
    }

    public void setDownloadErrorFileNum(int downloadErrorFileNum) {
        this.downloadErrorFileNum = downloadErrorFileNum;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadWarnFileNum(int downloadWarnFileNum) {
        this.downloadWarnFileNum = downloadWarnFileNum;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setM3u8FileText(String m3u8FileText) {
        this.m3u8FileText = m3u8FileText;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTotalFileNum(int totalFileNum) {
        this.totalFileNum = totalFileNum;
    }
}
