/*
 * Plain data holder for a table, with public mutable fields and no logic, linking it to its
 * cameras, Kinect nodes, event records, owning terminal and recording models; reference fields
 * stay null and updateTime stays 0 until assigned.
 */
package com.miritix.ppsq.config.mvp.model;

import com.miritix.ppsq.base.model.CameraBean;
import com.miritix.ppsq.base.zmq.RecModelBean;
import com.miritix.ppsq.record.mvp.model.RecordBean;

import java.util.List;

public class TableBean {

    public String id;
    public String memberId;
    public String terminalId;
    public String name;
    public String type;
    public  String code;
    public  String status;

    public List<CameraBean> cameras;
    public List<KinectNodeBean> kinectNode;
    //事件列表
    public List<RecordBean> recordBeanList;
    //归属网络（终端）
    public TermialBean terminal;
    //最后修改时间，毫秒
    public long updateTime;
    //工作模式："ON" 在线录制，其他为离线
    public String workingMode;
    //录制时长与收费模式
    public List<RecModelBean> useConfig;
}
