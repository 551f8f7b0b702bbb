/*
 * Pairs an int type with an Article; both are set once in the constructor and read back through
 * getters.
 */
package com.meltetec.study.entity.msgevent;

import com.meltetec.study.entity.Article;

public class EventArticle {
    public static int ARTICLE_TYPE_PUNCH=1;
    public static int ARTICLE_TYPE_SUMMARY=2;
    public static int ARTICLE_TYPE_FAV=3;
    /**
     * No initializer, so this holds 0.
     */
    public static int ARTICLE_TYPE_COMM;

    private int  type;

    private Article article;


    /**
     * type is stored as given; nothing checks it against the constants above.
     */
    public EventArticle(int type,Article article) {
        this.type = type;
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    public int getType() {
        return type;
    }
}
