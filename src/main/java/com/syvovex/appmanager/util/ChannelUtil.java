/*
 * Holds private string constants that name distribution channels. Because they are private, only
 * code inside this class can read them.
 */
package com.syvovex.appmanager.util;

/**
 * 渠道相关工具
 */
public class ChannelUtil {
	private static final String HIAPK = "HiApk";
	private static final String GFAN = "Gfan";
	private static final String ANZHI = "AnZhi";
	private static final String APPCHINA = "AppChina";
	private static final String TENCENT = "tencent";
	private static final String ZHUSHOU = "AppChina";
}
