/*
 * Carries device and app facts as a mutable bean that DeviceInfoProvider fills through chained
 * setters, each of which returns this. Fields that are never set keep their initializers: os is
 * fixed at "android" with no setter, serial stays "UNKNOWN", nfcCapable starts false and the other
 * fields start null. toString prints most fields but leaves out bluetoothName, appId, appVersion
 * and userData, so those never show in its output.
 */
package com.fenlenix.cloud.client.commons.device.models;

public class DeviceInfo {

    /**
     * Has only a getter, so every instance reports "android".
     */
    private String os = "android";
    private String osVersion;
    private FormFactor formFactor;
    private String model;
    private String name = null;
    /**
     * May stay null when the provider could read no Bluetooth name and its fallback was null.
     */
    private String bluetoothName = null;
    private String build;
    private String manufacturer;
    private String apiLevel;
    private String device;
    /**
     * Kept as "UNKNOWN" unless setSerial is called; DeviceInfoProvider.getDeviceInfo does not call
     * it.
     */
    private String serial = "UNKNOWN";
    private String brand;
    private String androidId;
    private String product;
    private String hardware;
    private String type;
    /**
     * Boxed, but only ever assigned from the false initializer or the primitive setter, so it is
     * never null and the unboxing in getNfcCapable cannot fail.
     */
    private Boolean nfcCapable = false;
    private String appId;
    private String appVersion;
    private String userData; //JSON object representation as String

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return this.osVersion;
    }


    public DeviceInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }


    public FormFactor getFormFactor() {
        return this.formFactor;
    }


    public DeviceInfo setFormFactor(FormFactor formFactor) {
        this.formFactor = formFactor;
        return this;
    }


    public String getModel() {
        return this.model;
    }


    public DeviceInfo setModel(String model) {
        this.model = model;
        return this;
    }


    public String getName() {
        return this.name;
    }


    public DeviceInfo setName(String name) {
        this.name = name;
        return this;
    }


    public String getBluetoothName() {
        return this.bluetoothName;
    }


    public DeviceInfo setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
        return this;
    }


    public String getBuild() {
        return this.build;
    }


    public DeviceInfo setBuild(String build) {
        this.build = build;
        return this;
    }


    public String getManufacturer() {
        return this.manufacturer;
    }


    public DeviceInfo setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }


    public String getApiLevel() {
        return this.apiLevel;
    }


    /**
     * Holds the API level as text; DeviceInfoProvider passes the SDK_INT number converted by
     * string concatenation, for example "33".
     */
    public DeviceInfo setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
        return this;
    }


    public String getDevice() {
        return this.device;
    }


    public DeviceInfo setDevice(String device) {
        this.device = device;
        return this;
    }


    public String getSerial() {
        return this.serial;
    }


    public DeviceInfo setSerial(String serial) {
        this.serial = serial;
        return this;
    }


    public String getBrand() {
        return this.brand;
    }


    public DeviceInfo setBrand(String brand) {
        this.brand = brand;
        return this;
    }


    public String getAndroidId() {
        return this.androidId;
    }


    public DeviceInfo setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }


    public String getProduct() {
        return this.product;
    }


    public DeviceInfo setProduct(String product) {
        this.product = product;
        return this;
    }


    public String getHardware() {
        return this.hardware;
    }


    public DeviceInfo setHardware(String hardware) {
        this.hardware = hardware;
        return this;
    }


    public String getType() {
        return this.type;
    }


    public DeviceInfo setType(String type) {
        this.type = type;
        return this;
    }


    public String getAppId() {
        return this.appId;
    }


    /**
     * Receives the hosting app's package name when app info is available; otherwise it is never
     * called and the field stays null.
     */
    public DeviceInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }


    public String getAppVersion() {
        return this.appVersion;
    }


    public DeviceInfo setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }


    /**
     * Stores the text as given; nothing here checks that it is valid JSON.
     */
    public DeviceInfo setUserData(String userData) {
        this.userData = userData;
        return this;
    }


    public String getUserData() {
        return this.userData;
    }


    public boolean getNfcCapable() {
        return this.nfcCapable;
    }


    public DeviceInfo setNfcCapable(boolean nfcCapable) {
        this.nfcCapable = nfcCapable;
        return this;
    }


    @Override
    public String toString() {
        return "DeviceInfo{" +
                "os='" + this.os + '\'' +
                ", osVersion='" + this.osVersion + '\'' +
                ", formFactor=" + this.formFactor +
                ", model='" + this.model + '\'' +
                ", name='" + this.name + '\'' +
                ", build='" + this.build + '\'' +
                ", manufacturer='" + this.manufacturer + '\'' +
                ", apiLevel='" + this.apiLevel + '\'' +
                ", device='" + this.device + '\'' +
                ", serial='" + this.serial + '\'' +
                ", brand='" + this.brand + '\'' +
                ", androidId='" + this.androidId + '\'' +
                ", product='" + this.product + '\'' +
                ", hardware='" + this.hardware + '\'' +
                ", type='" + this.type + '\'' +
                ", nfcCapable=" + this.nfcCapable +
                '}';
    }

}
