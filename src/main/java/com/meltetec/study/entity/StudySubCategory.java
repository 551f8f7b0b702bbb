/*
 * Groups detail entries into three lists, blog, news and thread. Each setter stores the reference
 * it is given and each getter returns that same list, so changes made through either side are
 * shared.
 */
package com.meltetec.study.entity;

import java.util.List;

public class StudySubCategory {

    private List<StudySubCategoryDetail> blog;
    private List<StudySubCategoryDetail> news;
    private List<StudySubCategoryDetail> thread;

    public List<StudySubCategoryDetail> getBlog() {
        return blog;
    }

    public List<StudySubCategoryDetail> getNews() {
        return news;
    }

    public List<StudySubCategoryDetail> getThread() {
        return thread;
    }

    public void setBlog(List<StudySubCategoryDetail> blog) {
        this.blog = blog;
    }

    public void setNews(List<StudySubCategoryDetail> news) {
        this.news = news;
    }

    public void setThread(List<StudySubCategoryDetail> thread) {
        this.thread = thread;
    }
}
