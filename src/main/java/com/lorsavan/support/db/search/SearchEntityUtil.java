/*
 * Keeps a short search history in the SEARCH_ENTITY table through a static SearchEntityDao. init
 * must set that DAO before any other method runs, or those calls throw NullPointerException.
 * Before inserting, save removes an existing row with the same text, or else one row once five or
 * more exist, so a repeated search is re-inserted rather than duplicated.
 */
package com.lorsavan.support.db.search;

import android.content.Context;
import android.text.TextUtils;

import com.lorsavan.support.db.DaoUtil;

import java.util.List;

public class SearchEntityUtil {
    private static SearchEntityDao searchDao;

    public static void deleteAll(){
        searchDao.deleteAll();
    }

    public static void deleteEntity(SearchEntity entity) {
        searchDao.delete(entity);
    }

    public static void init(Context context) {
        searchDao = DaoUtil.getDaoSession(context)
                .getSearchEntityDao();
    }

    public static List<SearchEntity> queryAllData() {
        return searchDao.queryBuilder().list();
    }
    public static List<SearchEntity> queryAllDataOrderDesc() {
        return searchDao.queryBuilder().orderDesc(SearchEntityDao.Properties.Id).list();
    }

    /**
     * Null or empty text returns null without querying; if several rows share the text, the first
     * one returned wins.
     */
    public static SearchEntity queryForSearch(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        List<SearchEntity> list = searchDao.queryBuilder()
                .where(SearchEntityDao.Properties.Search.eq(text))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


    public static void save(SearchEntity entity) {
        if (entity == null) {
            return;
        }
        //如果已经存在，则删除，重新显示在列表第一位置
        SearchEntity exist = queryForSearch(entity.getSearch());
        if (exist == null) {
            List<SearchEntity> list = queryAllData();
            // Example: with five rows stored and a new text, the first row of the unordered query
            // is deleted, leaving four before the insert brings the count back to five.
            if (list != null && list.size() >= 5) {
                //如果超过最大缓存，则删除第一条数据再保存
                SearchEntity lastEntity = list.get(0);
                deleteEntity(lastEntity);
            }
        } else {
            deleteEntity(exist);
        }
        searchDao.insertOrReplace(entity);
    }
}
