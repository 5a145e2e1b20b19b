package com.veldenia.voice_tssv_udp_enUS;

public final class R {
	private R() {} //not instantiable
}
