package com.meltetec.study.entity;

import android.text.TextUtils;

import com.lorsavan.support.util.JsonUtils;
import com.lorsavan.support.db.config.ConfigUtil;
import com.meltetec.study.util.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the set of red-dot markers as one JSON array saved under the config key RED_DOTS, one
 * entry per target string. The static helpers add, test and clear a marker. Each one reads the
 * stored JSON afresh, and the writers save the whole list back through saveRedDots. No copy is
 * cached in memory, so the config entry is the only shared state.
 */
public class RedDot implements Serializable {

    public static final String UPDATE_VERSION = "updateVersion";
    public static final String TARGET_TAB_MINE = "msgMine";
    public static final String MY_MESSAGE = "myMessage";
    public static final String TARGET_TAB_MINE_OFFLINE = "msgMineOffline";

    /** 配置项的键，保存有小红点的 target 列表 */
    public static final String RED_DOTS = "red_dots";
    /**
     * count and value travel in the stored JSON, but the static helpers match entries on target
     * alone.
     */
    private int count;
    private String target;
    private int value;

    /**
     * Adds a marker for target at most once, so an existing target leaves the stored list untouched.
     * A missing or unparsable list starts empty.
     */
    public static void addNewOneRedDots(String target) {
        RedDot bean = new RedDot();
        bean.setTarget(target);
        List<RedDot> dots = ConfigUtil.exist(RED_DOTS) ?
                ConfigUtil.getListConfigData(RED_DOTS, RedDot.class) : null;
        if (dots == null) {
            dots = new ArrayList<>();
        }
        boolean needAdd = true;
        if (dots.size() > 0) {
            for (RedDot redDot : dots) {
                if (redDot.getTarget().equals(target)) {
                    needAdd = false;
                    break;
                }
            }
        }
        if (!needAdd) {
            return;
        }
        // A new marker sets only target, so its count and value are stored as 0.
        dots.add(bean);
        saveRedDots(dots);
    }

    public static boolean hasRedDot(String target) {
        String configValue = ConfigUtil.getConfigValue(RED_DOTS);
        // Neither an empty config value nor an empty parsed list can hold target, so both give
        // false. target must be non-null because it is the receiver of equals.
        if (TextUtils.isEmpty(configValue)) return false;
        List<RedDot> temp = JsonUtils.parseArray(configValue, RedDot.class);
        if (AppUtil.listIsEmpty(temp)) return false;
        for (RedDot redDot : temp) {
            if (target.equals(redDot.getTarget())) {
                return true;
            }
        }
        return false;
    }

    public static void saveRedDots(List<RedDot> list) {
        ConfigUtil.save(RED_DOTS, JsonUtils.toJSONString(list));
    }

    /**
     * Deletes the first entry whose target matches and writes the list back. For example, stored
     * [a, b] with target b saves [a].
     */
    public static void setHasReadRedDot(String target) {
        String configValue = ConfigUtil.getConfigValue(RED_DOTS);
        List<RedDot> list = null;
        if (!TextUtils.isEmpty(configValue)) {
            list = JsonUtils.parseArray(configValue, RedDot.class);
        }
        // With nothing stored there is nothing to clear, and no save happens.
        if (AppUtil.listIsEmpty(list)) return;
        for (RedDot redDot : list) {
            if (target.equals(redDot.getTarget())) {
                list.remove(redDot);
                // Leaving the for-each loop right after remove stops the iterator from advancing
                // over a changed list, which would throw ConcurrentModificationException. When no
                // entry matches, the unchanged list is still saved.
                break;
            }
        }
        saveRedDots(list);
    }

    public int getCount() {
        return count;
    }

    public String getTarget() {
        return target;
    }

    public int getValue() {
        return value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
