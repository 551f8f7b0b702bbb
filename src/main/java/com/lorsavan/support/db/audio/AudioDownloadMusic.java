/*
 * Holds one downloaded audio item: who owns it, which audio it is, its download id, progress, file
 * size, state, local path and completion flag. AudioDownloadMusicDao copies the first sixteen
 * fields to and from table columns in constructor order. playPercent has no column there and is
 * not set by the full constructor, so it lives only in memory. Some fields have two accessor pairs
 * that read and write the same value: getcId and getCId, getcName and getCName, isComplete and
 * getIsComplete.
 */
package com.lorsavan.support.db.audio;

public class AudioDownloadMusic {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back through setId.
     */
    private Long id;  // id
    private int userId;   // 用户id
    private int audioId;  // 音频id
    private int type;  // 类型
    private int cId;
    private int bId;
    private String audioName;  // 名字
    private String cName;  // 名字
    /**
     * Used as the lookup key by AudioDownloadDB.queryForDownloadId.
     */
    private Long downloadId;  // 文件下载id
    /**
     * Boxed so that a missing value is stored as SQL NULL rather than zero.
     */
    private Long currentProgress;  // 已下载多少
    private Long fileSize;  // 文件总大小
    /**
     * Primitive, so it always has a value; it is stored in a NOT NULL column.
     */
    private int dowanState;  // 下载状态
    private String downloadPath;  // 下载路径
    private boolean isComplete;  // 是否下载完成
    private String audioLength; // 音频时长
    private String img; // 音频封面
    /**
     * Not persisted by the DAO and left null by the full constructor.
     */
    private String playPercent; // 播放百分比
    
    public AudioDownloadMusic() {
    }

	/**
	 * Parameter order matches column indices 0 to 15 in the DAO, which calls this constructor from
	 * readEntity; reordering parameters breaks that mapping.
	 */
	public AudioDownloadMusic(Long id, int userId,
							  int audioId, int type, int cId, int bId,
			String audioName, String cName, Long downloadId, Long currentProgress, Long fileSize,
			int dowanState, String downloadPath, boolean isComplete, String audioLength, String img) {
		super();
		this.id = id;
		this.userId = userId;
		this.audioId = audioId;
		this.type = type;
		this.cId = cId;
		this.bId = bId;
		this.audioName = audioName;
		this.cName = cName;
		this.downloadId = downloadId;
		this.currentProgress = currentProgress;
		this.fileSize = fileSize;
		this.dowanState = dowanState;
		this.downloadPath = downloadPath;
		this.isComplete = isComplete;
		this.audioLength = audioLength;
		this.img = img;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
	}

	/**
	 * Reads the same field as getCId; the DAO uses the capitalised pair.
	 */
	public int getcId() {
		return cId;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCId() {
		return cId;
	}

	public void setCId(int cId) {
		this.cId = cId;
	}

	public int getBId() {
		return bId;
	}

	public void setBId(int bId) {
		this.bId = bId;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getCName() {
		return cName;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}

	public Long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(Long downloadId) {
		this.downloadId = downloadId;
	}

	public Long getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(Long currentProgress) {
		this.currentProgress = currentProgress;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public int getDowanState() {
		return dowanState;
	}

	public void setDowanState(int dowanState) {
		this.dowanState = dowanState;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	/**
	 * Same value as isComplete(); the DAO calls this getter when binding IS_COMPLETE.
	 */
	public boolean getIsComplete() {
		return this.isComplete;
	}

	public void setIsComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public String getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(String audioLength) {
		this.audioLength = audioLength;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPlayPercent() {
		return playPercent;
	}

	public void setPlayPercent(String playPercent) {
		this.playPercent = playPercent;
	}

}
