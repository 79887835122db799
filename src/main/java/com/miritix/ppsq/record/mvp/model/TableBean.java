package com.miritix.ppsq.record.mvp.model;

import com.miritix.ppsq.base.model.CameraBean;

import java.util.List;

public class TableBean {

    public String id;
    public String memberId;
    public String terminalId;
    public String name;
    public String type;
    public  String code;
    public  String status;

    /**
     * These lists have no initializer and stay null until set.
     */
    public List<CameraBean> cameras;
    public List<KinectNodeBean> kinectNode;
    //事件列表
    public List<RecordBean> recordBeanList;
}
