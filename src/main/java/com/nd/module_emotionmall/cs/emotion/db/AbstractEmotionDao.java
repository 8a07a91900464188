/*
 * Empty base type extended by DAO classes such as InstalledEmotionDao.
 */
package com.nd.module_emotionmall.cs.emotion.db;

public abstract class AbstractEmotionDao {
}
