package com.nd.android.pagesdk.bean;

/**
 * 页面头部条目: an entry of a user's page header, a page item as the category lists hold them.
 */
public class PageHeaderItem extends PageCategoryItem {
	private static final long serialVersionUID = 1L;
}
