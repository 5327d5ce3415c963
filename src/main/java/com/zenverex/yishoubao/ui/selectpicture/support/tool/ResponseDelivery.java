package com.zenverex.yishoubao.ui.selectpicture.support.tool;

/**
 * Interface responsible for delivering parsed responses.
 */
public interface ResponseDelivery {
	/**
	 * 分发请求到的内容
	 */
	public void postResponse(Request<?> request, Response<?> response);

	/**
	 * 分发请求到的内容
	 */
	public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

	/**
	 * 报告错误
	 */
	public void postError(Request<?> request, ImageError error);
}
