/*
 * Mutable holder for five int values: an audio id, an audio type, bId, cId and a status. Each has
 * a getter and a setter, there is no logic, and every value stays 0 until it is set.
 */
package com.meltetec.study.entity;

public final class AudioBridgeData {
    private int audioId;
    private int audioType;
    private int bId;
    private int cId;
    private int status;

    public final int getAudioId() {
        return this.audioId;
    }

    public final int getAudioType() {
        return this.audioType;
    }

    public final int getBId() {
        return this.bId;
    }

    public final int getCId() {
        return this.cId;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public final void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public final void setBId(int bId) {
        this.bId = bId;
    }

    public final void setCId(int cId) {
        this.cId = cId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
