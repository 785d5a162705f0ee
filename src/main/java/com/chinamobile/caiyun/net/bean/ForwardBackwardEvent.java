package com.chinamobile.caiyun.net.bean;

import android.view.KeyEvent;

/**
 * This is a plain holder pairing a key code with a KeyEvent, and it is not XML-mapped. The two are
 * set separately, so nothing keeps keyCode equal to the event's own code.
 */
public class ForwardBackwardEvent {
	private KeyEvent event;
	private int keyCode;

	public ForwardBackwardEvent(int keyCode, KeyEvent event) {
		this.keyCode = keyCode;
		this.event = event;
	}

	/**
	 * @return the event
	 */
	public KeyEvent getEvent() {
		return event;
	}

	/**
	 * @return the keyCode
	 */
	public int getKeyCode() {
		return keyCode;
	}

	/**
	 * @param event
	 *            the event to set
	 */
	public void setEvent(KeyEvent event) {
		this.event = event;
	}

	/**
	 * @param keyCode
	 *            the keyCode to set
	 */
	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}
}
