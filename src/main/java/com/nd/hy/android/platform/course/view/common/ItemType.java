/*
 * Kinds of catalog list rows, each with a fixed integer index that can be mapped back to the
 * constant.
 */
package com.nd.hy.android.platform.course.view.common;

/**
 * CatalogItem类型：章、节、资源
 */
public enum ItemType {
	/** 列表头 */
	HEADER(2000),
	/** 章 */
	CHAPTER(0),
	/** 节 */
	PART(1),
	/** 资源 */
	RESOURCE(2),
	/** 占位符 */
	PLACEHOLDER(1000);

	private int index;

	ItemType(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Inverse of getIndex. For example, 1000 gives PLACEHOLDER, and any unmatched value such as 3
	 * throws IllegalArgumentException. A new constant needs its own case here.
	 */
	public static ItemType valueOfIndex(int index) {
		ItemType type;
		switch (index) {
		case 2000:
			type = HEADER;
			break;
		case 0:
			type = CHAPTER;
			break;
		case 1:
			type = PART;
			break;
		case 2:
			type = RESOURCE;
			break;
		case 1000:
			type = PLACEHOLDER;
			break;
		default:
			throw new IllegalArgumentException("error index:" + index);
		}

		return type;
	}

	/**
	 * Levels 1 and below, including 0 and negatives, give CHAPTER. Every higher level gives PART,
	 * so 2 and 5 both give PART.
	 */
	public static ItemType valueOfLevel(int level) {
		return level <= 1 ? CHAPTER : PART;
	}
}
