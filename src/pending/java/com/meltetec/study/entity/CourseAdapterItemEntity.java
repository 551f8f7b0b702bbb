package com.meltetec.study.entity;

import android.text.TextUtils;
import android.util.Log;

import com.meltetec.study.commons.AudioRepository;

import java.util.List;

public class CourseAdapterItemEntity {
    private String cDate;
    private String cName;
    private String cTime;
    private String cVideoUrl;
    private String cid;
    private String classId;
    private String className;
    private String classType;
    private String courseCloseTime;
    private String courseCount;
    private String courseEndTime;
    private String courseIsClose;
    private String courseShitingStatus;
    private String courseShitingTime;
    private String courseTime;

    private int downloadState;
    //已经下载完成的课件 文件数量
    private int downloadCompleteCount;

    private long fileSize;

    private boolean isShow;

    private String liveBeforeText;
    private String liveUnderwayText;
    private int position;
    private String spType;
    private String stuCount;
    private String teach_form;
    private int teacherCount;
    private List<TeacherInfo> teacherInfos;
    private String tid;
    private String titleName;
    private int type;
    private String videoId;
    private String viewCount;
    private String wapImage;

    private String tHead;
    private String tName;

    public String gettHead() {
        return tHead;
    }

    public void settHead(String tHead) {
        this.tHead = tHead;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getCid() {
        return this.cid;
    }

    public String getClassId() {
        return this.classId;
    }

    public String getClassName() {
        return this.className;
    }

    public String getClassType() {
        return this.classType;
    }

    public String getCourseCloseTime() {
        return this.courseCloseTime;
    }

    public String getCourseCount() {
        return this.courseCount;
    }

    public String getCourseEndTime() {
        return this.courseEndTime;
    }

    public String getCourseIsClose() {
        return this.courseIsClose;
    }

    public String getCourseShitingStatus() {
        return this.courseShitingStatus;
    }

    public String getCourseShitingTime() {
        return this.courseShitingTime;
    }

    public String getCourseTime() {
        return this.courseTime;
    }

    public int getDownloadCompleteCount() {
        return this.downloadCompleteCount;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getLiveBeforeText() {
        return this.liveBeforeText;
    }

    public String getLiveUnderwayText() {
        return this.liveUnderwayText;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSpType() {
        return this.spType;
    }

    public String getStuCount() {
        return this.stuCount;
    }

    public int getTeach_form() {
        if (TextUtils.isEmpty(this.teach_form)) {
            return -1;
        }
        return (int) Double.parseDouble(this.teach_form);
    }

    public int getTeacherCount() {
        return this.teacherCount;
    }

    public List<TeacherInfo> getTeacherInfos() {
        return this.teacherInfos;
    }

    public String getTid() {
        return this.tid;
    }

    public String getTitleName() {
        return this.titleName;
    }

    public int getType() {
        return this.type;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getViewCount() {
        return this.viewCount;
    }

    public String getWapImage() {
        return this.wapImage;
    }

    public String getcDate() {
        return this.cDate;
    }

    public String getcName() {
        return this.cName;
    }

    public String getcTime() {
        return this.cTime;
    }

    public String getcVideoUrl() {
        if (TextUtils.isEmpty(this.cVideoUrl)) {
            return "";
        }
        if (this.cVideoUrl.contains(".m3u8")) {
            return this.cVideoUrl;
        }
        String decode = AudioRepository.decryption(this.cVideoUrl);
        Log.d("decryption", "" + decode);
        if (decode != null) {
            decode = decode.replaceAll("\u0000", "");
        }

        Log.d("decryption", "M3u8:" + decode);
        return decode;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setCourseCloseTime(String courseCloseTime) {
        this.courseCloseTime = courseCloseTime;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public void setCourseIsClose(String courseIsClose) {
        this.courseIsClose = courseIsClose;
    }

    public void setCourseShitingStatus(String courseShitingStatus) {
        this.courseShitingStatus = courseShitingStatus;
    }

    public void setCourseShitingTime(String courseShitingTime) {
        this.courseShitingTime = courseShitingTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public void setDownloadCompleteCount(int downloadCompleteCount) {
        this.downloadCompleteCount = downloadCompleteCount;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLiveBeforeText(String liveBeforeText) {
        this.liveBeforeText = liveBeforeText;
    }

    public void setLiveUnderwayText(String liveUnderwayText) {
        this.liveUnderwayText = liveUnderwayText;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public void setStuCount(String stuCount) {
        this.stuCount = stuCount;
    }

    public void setTeach_form(String teachForm) {
        this.teach_form = teachForm;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public void setTeacherInfos(List<TeacherInfo> teacherInfos) {
        this.teacherInfos = teacherInfos;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public void setWapImage(String wapImage) {
        this.wapImage = wapImage;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public void setcVideoUrl(String cVideoUrl) {
        this.cVideoUrl = cVideoUrl;
    }
}
