/*
 * A promotion record fetched through the Bmob SDK: open tells whether to show it, and salesContent
 * is the text that is shown.
 */
package com.sollevo.en.eights.entity;

import cn.bmob.v3.BmobObject;

/**
 * 推广信息的实体类
 */
public class SalesEntity extends BmobObject {
	private static final long serialVersionUID = 1L;
	private boolean open;// 是否显示
	private String salesContent;// 推广内容

	public boolean isOpen() {
		return open;
	}
	public String getSalesContent() {
		return salesContent;
	}
}
