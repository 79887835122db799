/*
 * Plain data holder for one event record, filled through public fields or one of several
 * constructors that each set a different subset of fields, so unset fields keep their defaults.
 */
package com.miritix.ppsq.record.mvp.model;

/**
 * 维护事件 实体对象
 */
public class RecordBean {

    public String id;
    public String name;
    public String url;
    public String time;
    public int type;
    public String taskId;
    public String tableId;
    public String terminalId;
    public String memberId;
    public String batchNo;

    public String taskName;
    public String taskExecStep;

    public boolean isRecord;
    public int delType;
    public int renameType;
    public int previewType;
    public int uploadType;

    public String cameraFileName;
    public String cameraIp;
    public int postion;
    public boolean isCheck;
    public String tableType;
    /**
     * createTime, expireTime and updateTime are boxed Longs, so they are null until assigned, and
     * unboxing an unset one into a long throws NullPointerException.
     */
    public Long createTime;
    public Long expireTime;
    public Long updateTime;

    public RecordBean() {
    }

    /**
     * Overload choice depends on the third argument's type: passing an int selects this
     * constructor, which fills cameraFileName, cameraIp and postion, while passing a String
     * selects the next one.
     */
    public RecordBean(String cameraFileName, String cameraIp, int postion) {
        this.cameraFileName = cameraFileName;
        this.cameraIp = cameraIp;
        this.postion = postion;
    }

    /**
     * Fills only name, time and url; id and type keep their defaults, null and 0.
     */
    public RecordBean(String name, String time, String url) {
        this.name = name;
        this.time = time;
        this.url = url;
    }

    public RecordBean(String name, String time, int type, boolean isRecord) {
        this.name = name;
        this.time = time;
        this.type = type;
        this.isRecord = isRecord;
    }

    /**
     * Only this constructor sets id together with the delete, rename and preview type codes.
     */
    public RecordBean(String id, String name, String time, int type, int delType, int renameType, int previewType, boolean isRecord) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.type = type;
        this.delType = delType;
        this.renameType = renameType;
        this.previewType = previewType;
        this.isRecord = isRecord;
    }

}
