/*
 * Wraps one row of a list that mixes row types: either a header holding a title, or a content row
 * holding an AudioBean or a CourseLocal. getItemType fulfils the MultiItemEntity contract, and a
 * multi-type adapter uses it to pick each row's layout. item_title is 4 and item_content is 8. The
 * constructors do not check that the type fits the payload.
 */
package com.meltetec.study.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BatchDownloadBean implements Serializable, MultiItemEntity {
    public static final int item_content = 8;
    public static final int item_title = 4;
    private AudioBean audioBean;
    /**
     * Because the field is transient, Java serialization skips it, and a deserialized bean reads
     * false until setExist is called.
     */
    private transient boolean isExist;
    private CourseLocal courseLocal;
    /**
     * Defaults to 4, the value of item_title, so a bean built with the no-arg constructor counts
     * as a title row.
     */
    private int itemType = 4;
    private String title;

    public BatchDownloadBean() {
    }

    public BatchDownloadBean(int type, String title) {
        this.itemType = type;
        this.title = title;
    }

    public BatchDownloadBean(int type, AudioBean audioBean) {
        this.itemType = type;
        this.audioBean = audioBean;

    }

    public AudioBean getAudioBean() {
        return this.audioBean;
    }

    public CourseLocal getCourseLocal() {
        return this.courseLocal;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getTitle() {
        return this.title;
    }

    public BatchDownloadBean(int itemType, CourseLocal courseLocal) {
        this.itemType = itemType;
        this.courseLocal = courseLocal;
    }

    public boolean isExist() {
        return this.isExist;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public void setCourseLocal(CourseLocal courseLocal) {
        this.courseLocal = courseLocal;
    }

    public void setExist(boolean exist) {
        this.isExist = exist;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
