/*
 * Plain mutable camera record: public fields, no logic, and callers read and write them directly.
 */
package com.miritix.ppsq.base.model;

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

    public Boolean ldc;
    /**
     * Starts false, while the other boxed Boolean fields, ldc and fov, start as null until
     * assigned.
     */
    public Boolean  isLocalRefresh = false;

    public Boolean fov;

    public String cameraIp;

    public String  terminalId;

    public int postion;

    public boolean motionDetection;

    public boolean isRotate;

    //该机位绑定状态："1" 本球桌，"2" 空闲
    public String local;
    //Lottie 动画文件名
    public String animation;
    //是否充电中：1 充电中
    public int isCharge;
    //电量 0..100
    public int level;
    //固件版本
    public String ver;
    //录制模式的机位："0" 高速，"1" 深度
    public String modelType;

    /**
     * Leaves fields at Java defaults: null objects, 0 ints, false booleans, except isLocalRefresh.
     */
    public CameraBean() {
    }

    /**
     * Sets only modelType; every other field gets the same defaults as the no-arg constructor.
     */
    public CameraBean(String modelType) {
        this.modelType = modelType;
    }
}
