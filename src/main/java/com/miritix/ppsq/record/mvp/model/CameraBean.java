package com.miritix.ppsq.record.mvp.model;

import java.util.List;

public class CameraBean {
    public String id;
    public String tableId;
    //录像名称
    public String name;
    //录像类型
    public String type;
    public String status;
    //分辨率
    public String resolvingPower;
    //是否显示
    public boolean enable;
    //该相机颜色
    public String color;
    public String code;
    //曝光
    public String ev;
    //白平衡
    public String whiteBalance;
    //是否被标记改变了
    public boolean isEnable;
    //是否获取失败
    public String workingStatus;
    //是否存在异常
    public List<String> exceptionInfo;
    public boolean isMotionDetection;

    public boolean handVibration;

    /**
     * Boxed, so ldc and fov start as null until set; unboxing them unset throws
     * NullPointerException.
     */
    public Boolean ldc;
    /**
     * Unlike ldc and fov, this one starts false rather than null.
     */
    public Boolean  isLocalRefresh = false;

    public Boolean fov;

    public String cameraIp;

    public String  terminalId;

    public int postion;

    public boolean motionDetection;

    public boolean isRotate;
}
