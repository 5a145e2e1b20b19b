package com.fenlenix.cloud.client.commons.device.models;

/**
 * Form factor  possible values.
 * <p>
 * These values have fixed text representation.
 */
public enum FormFactor {

    /**
     * getValue returns these strings, so renaming a constant does not change its text form.
     */
    PHONE("PHONE"),
    TABLET("TABLET");

    private String value;

    FormFactor(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
