/*
 * Plain data holder for one record or camera item, carrying camera settings, flags and status with
 * no logic; fields are read and written directly.
 */
package com.miritix.ppsq.record.mvp.model;

import java.util.List;

public class RecordItemBean {

    public String code;
    public String color;
    public String ev;
    public String resolvingPower;
    public String whiteBalance;
    public String status;
    public int type;
    public String name;
    public String url;
    public int postion;
    public String cameraIp;
    /**
     * ldc and fov are boxed Booleans, so they can be null meaning unset, and unboxing them in a
     * condition throws NullPointerException when null.
     */
    public Boolean ldc;
    public boolean isEnable;
    public boolean handVibration;
    public boolean motionDetection;
    public boolean isMotionDetection;//是否都为运动检测
    public String terminalId;
    public boolean enable;
    public String tableId;
    public String tableType;
    public String workingStatus;

    public boolean isRecord;

    public Boolean fov;
    public boolean isRotate;
    public boolean isCheck;//表示是否选中

    /**
     * The only field given an explicit initial value, so a new item starts as false rather than
     * null.
     */
    public Boolean isLocalRefresh = false;

    public String id;
    public  String model;
    public List<String> exceptionInfo;
    public int uploadType;

    public RecordItemBean() {
    }

    /**
     * Sets id, name, isRecord and model only; every other field keeps its default.
     */
    public RecordItemBean(String id, String name, boolean isRecord, String model) {
       this.id = id;
       this.name = name;
       this.model = model;
       this.isRecord = isRecord;
    }

}
