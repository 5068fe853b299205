/*
 * Public-field description of the device, covering its model names, screen size, a root directory
 * and whether notification access is granted, with a toString that prints all of them.
 */
package com.ixnelia.http.handler.bean;

public class ProfileBean {

    /**
     * 设备型号
     */
    public String deviceModel;
    public int deviceWidth;
    public int deviceHeight;
    public String rootDir;
    public String productModel;
    public boolean grantReadNotification;

    /**
     * Strings are quoted and null ones print as null, for example deviceModel='null'.
     */
    @Override
    public String toString() {
        return "ProfileBean{" +
                "deviceModel='" + deviceModel + '\'' +
                ", deviceWidth=" + deviceWidth +
                ", deviceHeight=" + deviceHeight +
                ", rootDir='" + rootDir + '\'' +
                ", productModel='" + productModel + '\'' +
                ", grantReadNotification=" + grantReadNotification +
                '}';
    }
}
