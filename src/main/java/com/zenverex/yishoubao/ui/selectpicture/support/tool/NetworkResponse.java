/*
 * Carries the raw bytes read for a request, before parsing.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

/**
 * 读取到的原始数据
 */
public class NetworkResponse {
	public final byte[] data;

	public NetworkResponse(byte[] data) {
		this.data = data;
	}
}
