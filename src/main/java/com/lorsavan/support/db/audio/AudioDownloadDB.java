/*
 * Static helpers that store and look up downloaded-audio records through a greenDAO DAO held in
 * one static field. init must run before any other call, or audioDao is still null and every
 * method throws NullPointerException. The single-row queries filter by download id, by user and
 * download id, or by user, audio id and type, and return the first matching row or null. save uses
 * the user, audio, type lookup to reuse an existing primary key, so insertOrReplace overwrites
 * that row instead of adding a second one.
 */
package com.lorsavan.support.db.audio;

import android.content.Context;

import com.lorsavan.support.db.DaoUtil;

import java.util.List;

/**
 * 音频数据
 *
 */
public class AudioDownloadDB {
	/**
	 * Shared by every method; null until init has run.
	 */
	private static AudioDownloadMusicDao audioDao;

	public static void init(Context context) {
		audioDao = DaoUtil.getDaoSession(context).getAudioDownloadMusicDao();
	}

	/**
	 * 删除一条实体
	 */
	public static void deleteEntity(AudioDownloadMusic song) {
		audioDao.delete(song);
	}

	/**
	 * 查询出一条数据
	 */
	public static AudioDownloadMusic queryForDownloadId(long id) {
		// The query has no ordering, so if several rows share a download id, which one comes first
		// is left to the database.
		List<AudioDownloadMusic> list = audioDao.queryBuilder()
				.where(AudioDownloadMusicDao.Properties.DownloadId.eq(id))
				.list();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 查询出一条数据
	 */
	public static AudioDownloadMusic queryForUserIdAndLongId(int userId, long downloadId) {
		// Both conditions must hold; there is no ordering, and only the first match is returned.
		List<AudioDownloadMusic> list = audioDao.queryBuilder()
				.where(AudioDownloadMusicDao.Properties.UserId.eq(userId),
						AudioDownloadMusicDao.Properties.DownloadId
								.eq(downloadId)).list();

		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 查询出一条数据
	 */
	public static AudioDownloadMusic queryForUserIdAndAudioId(int userId, int audioId, int type) {
		List<AudioDownloadMusic> list = audioDao.queryBuilder()
				.where(AudioDownloadMusicDao.Properties.UserId.eq(userId),
						AudioDownloadMusicDao.Properties.AudioId
								.eq(audioId),
						AudioDownloadMusicDao.Properties.Type.eq(type)).list();

		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据userid查询所有的下载数据
	 */
	public static List<AudioDownloadMusic> queryForUserId(int userId) {
		// Returns the list as the query builder gives it, with no ordering applied.
		return audioDao.queryBuilder()
				.where(AudioDownloadMusicDao.Properties.UserId.eq(userId))
				.list();
	}

	/**
	 * 保存数据，已存在同一用户、音频和类型的记录时覆盖该记录
	 */
	public static void save(int userId, AudioDownloadMusic c) {
		// The lookup uses the userId argument together with the entity's own audio id and type,
		// not the entity's userId field.
		AudioDownloadMusic song = queryForUserIdAndAudioId(userId, c.getAudioId(), c.getType());
		if (song != null) {
			// Copying the existing row's key makes insertOrReplace replace that row; with a null
			// id a new row and key are created.
			c.setId(song.getId());
		}
		audioDao.insertOrReplace(c);
	}

	public static void update(AudioDownloadMusic c) {
		// A null entity is ignored; an entity whose id is null is inserted as a new row.
		if (c != null) {
			audioDao.insertOrReplace(c);
		}
	}
}
