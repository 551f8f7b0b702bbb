package com.meltetec.study.entity;

/**
 * The "common" part of an article's share data, read by ShareInfo.getShareCommons.
 */
public class ShareCommons {
}
