/*
 * Holds one camera connection entity: uuid, display name, address, port, login name and password,
 * plus push id, push type and pushOn. The entity is written by DeviceModelCursor.
 */
package com.dallatia.smartcam.db;

import io.objectbox.annotation.Entity;

@Entity
public class DeviceModel {

    public Long primaryKey;
    public String uuid;
    public String devName;
    public String address;
    public int port;
    public String userName;
    public String password;
    public String pushID;
    public int pushType;
    public int pushOn;

    public DeviceModel() {
        // A new device starts named New Camera on port 9000 with user admin, an empty address,
        // password and push id, and pushType -1. The uuid stays null and pushOn stays 0.
        this.devName = "New Camera";
        this.address = "";
        this.port = 9000;
        this.userName = "admin";
        this.password = "";
        this.pushID = "";
        this.pushType = -1;
    }

    public DeviceModel(Long primaryKey, String uuid, String devName, String address, int port,
            String userName, String password, String pushID, int pushType, int pushOn) {
        this.uuid = uuid;
        // Assigns primaryKey as given; null means the store has not yet saved this device.
        this.primaryKey = primaryKey;
        this.devName = devName;
        this.address = address;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.pushID = pushID;
        this.pushType = pushType;
        this.pushOn = pushOn;
    }

    @Override
    public String toString() {
        // Prints only primaryKey, uuid, devName and address; the login, password and push fields
        // are left out.
        return "DeviceModel{" +
                "primaryKey=" + primaryKey +
                ", uuid='" + uuid + '\'' +
                ", devName='" + devName + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
