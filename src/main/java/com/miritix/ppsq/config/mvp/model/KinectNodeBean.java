/*
 * Plain data holder for one node record: public string fields for identity, network address, type
 * and status, plus audit fields for creator, updater and times, with no behaviour.
 */
package com.miritix.ppsq.config.mvp.model;

public class KinectNodeBean {
    public String tableId;
    public String name;
    public String no;
    public String ip;
    public String terminalCode;
    public String type;
    public String workingStatus;

    public String id;
    public String idType;
    public String remark;
    public String createBy;
    /**
     * Primitive long, so a missing time reads as 0, never null.
     */
    public long createTime;
    public String updateBy;
    public long updateTime;
    /**
     * A primitive boolean, so it reads as false unless set.
     */
    public boolean isNewRecord;
}
