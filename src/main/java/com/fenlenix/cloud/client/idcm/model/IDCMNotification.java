/*
 * Mutable notification record with a Type, an account, a device nickname and a string map of
 * message fields. Setters chain and store the references they are given. Message fields can be
 * read one by one, as the whole map, or copied into an Android Bundle.
 */
package com.fenlenix.cloud.client.idcm.model;

import android.os.Bundle;

import java.util.Map;

public class IDCMNotification {
	private Type type;
	
	private String account;
	
    private String deviceNickname;
    
	private Map<String, String> messages;

	public Type getType() {
		return type;
	}

	public IDCMNotification setType(Type type) {
		this.type = type;
		return this;
	}

	public String getDeviceNickname() {
		return deviceNickname;
	}

	public IDCMNotification setDeviceNickname(String deviceNickname) {
		this.deviceNickname = deviceNickname;
		return this;
	}

	public String getAccount() {
		return account;
	}

	public IDCMNotification setAccount(String account) {
		this.account = account;
		return this;
	}

	/**
	 * A null map gives null, the same result as a missing key.
	 */
	public String getMessageField(String key) {
		if (messages == null) return null;
		return messages.get(key);
	}
	
	public Map<String, String> getMessages() {
		return messages;
	}

	public IDCMNotification setMessages(Map<String, String> messages) {
		this.messages = messages;
		return this;
	}

    @Override
    public String toString() {
        return "IDCMNotification{" +
                "type=" + type +
                ", account='" + account + '\'' +
                ", deviceNickname='" + deviceNickname + '\'' +
                ", messages=" + messages +
                '}';
    }

    public enum Type {
		VERIFY_3DS("VERIFY_3DS"),
		VERIFY_DEVICE("VERIFY_DEVICE"),
		SDK_PAYLOAD("SDK_PAYLOAD"),
		UNKNOWN("UNKNOWN");
		
		private final String value;

		Type(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * The match is exact and case-sensitive, so "verify_3ds", null or any unlisted text gives
		 * UNKNOWN rather than an exception.
		 */
		public static Type fromString(String type) {
			for (Type t : values()) {
				if (t.value.equals(type)) {
					return t;
				}
			}
			return UNKNOWN;
		}
	}
    
    /**
     * Only the message entries are copied, each under its own key. Type, account and nickname are
     * left out, and a null map gives an empty Bundle.
     */
    public Bundle asBundle() {
    	Bundle bundle = new Bundle(); 
    	if (messages != null) {
	        for (Map.Entry<String, String> entry : messages.entrySet()) {
	        	bundle.putString(entry.getKey(), entry.getValue());
	        }
    	}
        return bundle;
    }
}
