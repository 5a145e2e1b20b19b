package com.mirinix.hyprandroidcommon.useragent.data.datastruct;

import java.io.Serializable;

/**
 * State handed to a screen fragment in its arguments; screens that need more extend it.
 */
public class BaseFragmentData implements Serializable {
    private static final long serialVersionUID = 42L;
}
