package com.miritix.ppsq.base.zmq;

import com.miritix.ppsq.base.db.RecordTaskCamera;
import com.miritix.ppsq.base.model.CameraBean;

import java.util.List;

/**
 * Fields stay null or 0 unless filled, so callers must check every list before use.
 */
public class OffQueryTask {
    public List<RecordBean>aiTask;//离线AI任务
    public List<RecordBean>cmTask;//P8离线血色素任务
    public List<RecordBean>p6Task;//P6离线血色素任务
    public List<CameraBean>allCameras;//所有协议类型摄像机列表
    public List<CameraBean>cameras;//摄像机列表
    public List<CameraBean>oCamera;
    public List<CameraBean>kinectNode;//可用的深度
    public List<CameraBean>depthCameras;//深度摄像机
    public String batchNo;//批次号
    public int isStart;//是否复诊

    /**
     * models lists the charge modes, while model holds a single mode as a string.
     */
    public List<RecModelBean> models;//收费模式
    public String time;//复诊封面时间
    public String model;//收费模式
    public String taskId;//复诊批次的任务Id
    public String taskName;//复诊批次的任务名称
    public int isLock;//复诊批次是否锁机
    public String workingMode;//工作模式
    public List<RecordTaskCamera>cameraFiles;//复诊的所有摄像机文件
    public String version;//软件版本
    public String name;//设备名称
    public String type;//设备类型
    public String terminalId;//终端id
    public String terminalName;//终端名称
}
