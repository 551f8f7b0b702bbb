/*
 * Builds one DAO per entity for a single session from the configs that DaoMaster registered. Each
 * config is cloned before its identity scope is set, so sessions of different scope types do not
 * share caches. The DAOs are built on the clones and registered by entity class, so the session's
 * generic methods can find them. clear empties the identity scopes that exist.
 */
package com.lorsavan.support.db;

import com.lorsavan.support.db.audio.AudioDownloadMusic;
import com.lorsavan.support.db.audio.AudioDownloadMusicDao;
import com.lorsavan.support.db.config.Config;
import com.lorsavan.support.db.config.ConfigDao;
import com.lorsavan.support.db.search.SearchEntity;
import com.lorsavan.support.db.search.SearchEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session: one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig configDaoConfig;
    private final DaoConfig searchEntityDaoConfig;
    private final DaoConfig audioDownloadMusicDaoConfig;

    private final ConfigDao configDao;
    private final SearchEntityDao searchEntityDao;
    private final AudioDownloadMusicDao audioDownloadMusicDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null, and this line then throws, if DaoMaster did not register the DAO
        // class, so every DAO built here must also be registered there.
        configDaoConfig = daoConfigMap.get(ConfigDao.class).clone();
        configDaoConfig.initIdentityScope(type);
        searchEntityDaoConfig = daoConfigMap.get(SearchEntityDao.class).clone();
        searchEntityDaoConfig.initIdentityScope(type);
        audioDownloadMusicDaoConfig = daoConfigMap.get(AudioDownloadMusicDao.class).clone();
        audioDownloadMusicDaoConfig.initIdentityScope(type);

        configDao = new ConfigDao(configDaoConfig, this);
        searchEntityDao = new SearchEntityDao(searchEntityDaoConfig, this);
        audioDownloadMusicDao = new AudioDownloadMusicDao(audioDownloadMusicDaoConfig, this);

        registerDao(Config.class, configDao);
        registerDao(SearchEntity.class, searchEntityDao);
        registerDao(AudioDownloadMusic.class, audioDownloadMusicDao);
    }

    public void clear() {
        // With IdentityScopeType.None no scope is created, so for the default session these checks
        // make clear do nothing.
        if (configDaoConfig.getIdentityScope() != null) configDaoConfig.clearIdentityScope();
        if (searchEntityDaoConfig.getIdentityScope() != null) searchEntityDaoConfig.clearIdentityScope();
        if (audioDownloadMusicDaoConfig.getIdentityScope() != null) audioDownloadMusicDaoConfig.clearIdentityScope();
    }

    public ConfigDao getConfigDao() {
        return configDao;
    }

    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }

    public AudioDownloadMusicDao getAudioDownloadMusicDao() {
        return audioDownloadMusicDao;
    }
}
