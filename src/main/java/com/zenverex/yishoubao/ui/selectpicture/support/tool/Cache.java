/*
 * Declares a string-keyed store of Entry records, each holding raw bytes plus softTtl and ttl
 * values.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

/**
 * 图片缓存接口，键为 "local:路径_尺寸"、"video:路径" 等
 */
public interface Cache {

	Entry get(String key);

	void put(String key, Entry entry);

	void initialize();

	void invalidate(String key, boolean fullExpire);

	void remove(String key);

	void clear();

	class Entry {
		public byte[] data;
		public long softTtl;
		public long ttl;

		public Entry() {
		}
	}
}
