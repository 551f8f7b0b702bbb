/*
 * Event pairing an Article with a type code from the ARTICLE_TYPE constants, 0 to 3. Both are
 * fixed at construction and have no setters.
 */
package com.meltetec.mobile.entity.msgevent;

import com.meltetec.mobile.entity.Article;

/**
 * 文章相关事件
 *
 */
public class EventArticle {
	public static int ARTICLE_TYPE_COMM = 0; // 普通
	public static int ARTICLE_TYPE_PUNCH = 1; // 打卡
	public static int ARTICLE_TYPE_SUMMARY = 2; // 总结
	public static int ARTICLE_TYPE_FAV = 3;		// 点赞

	private Article article;
	private int type;

	public EventArticle(int type, Article article) {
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
