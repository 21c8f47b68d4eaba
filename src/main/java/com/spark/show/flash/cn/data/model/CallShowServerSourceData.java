package com.spark.show.flash.cn.data.model;

public class CallShowServerSourceData {

    public String sourceData;

    public CallShowServerSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public CallShowServerSourceData() {}
}
