/*
 * Carries a key code and its KeyEvent together; the code is stored separately, so the setters can
 * leave it out of step with the event.
 */
package com.chinamobile.mcloudtv.bean;

import android.view.KeyEvent;

public class ForwardBackwardEvent {

	private int keyCode;
	private KeyEvent event;
	public ForwardBackwardEvent(int keyCode,KeyEvent event){
		super();
		this.keyCode = keyCode;
		this.event = event;
	}
	public KeyEvent getEvent() {
		return event;
	}
	public int getKeyCode() {
		return keyCode;
	}
	public void setEvent(KeyEvent event) {
		this.event = event;
	}
	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}
}
