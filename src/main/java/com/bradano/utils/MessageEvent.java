/*
 * Payload carried through EventBus. message is fixed at construction, while obj, arg0 and arg1 are
 * optional extras that stay null or 0 unless set.
 */
package com.bradano.utils;

/**
 * EventBus 消息
 */
public class MessageEvent {
	private String message;
	private Object obj;
	private int arg0;
	private int arg1;

	public MessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public int getArg0() {
		return arg0;
	}

	public void setArg0(int arg0) {
		this.arg0 = arg0;
	}

	public int getArg1() {
		return arg1;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}
}
