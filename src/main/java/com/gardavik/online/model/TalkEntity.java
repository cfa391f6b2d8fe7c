/*
 * Holds one message for display: a title, an icon as an int, info text and a type meant to match
 * TYPE_ORDER (1) or TYPE_PLATFORM (0), though the constructor accepts any int. The constructor
 * sets all four, and only the info text can be replaced afterwards.
 */
package com.gardavik.online.model;

import com.gardavik.base.base.IModel;

/**
 * 消息
 */
public class TalkEntity implements IModel {
	/**
	 * 订单类型
	 */
	public static final int TYPE_ORDER = 1;
	/**
	 * 平台模型
	 */
	public static final int TYPE_PLATFORM = 0;
	/**
	 * 消息标题
	 */
	private String msgTitle;
	/**
	 * 消息图标
	 */
	private int msgIcon;
	/**
	 * 信息内容
	 */
	private String msgInfo;
	/**
	 * 消息类型
	 */
	private int type;


	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public TalkEntity(String msgTitle, int msgIcon, String msgInfo, int type){
		this.msgTitle = msgTitle;
		this.msgIcon = msgIcon;
		this.msgInfo = msgInfo;
		this.type = type;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public int getMsgIcon() {
		return msgIcon;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public int getType() {
		return type;
	}

}
