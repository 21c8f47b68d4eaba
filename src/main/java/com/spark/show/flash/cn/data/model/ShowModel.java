package com.spark.show.flash.cn.data.model;

public class ShowModel {
    public static final String DEFAULT_NUMBER = "default";
    public int serverId;
    public String phoneNumber;

    public ShowModel(int serverId, String phoneNumber) {
        this.serverId = serverId;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getServerId() {
        return serverId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public ShowModel() {}
}
