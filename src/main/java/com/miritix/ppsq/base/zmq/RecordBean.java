/*
 * Public-field record. createTime is a nullable Long, while updateTime is kept as a String.
 */
package com.miritix.ppsq.base.zmq;

public class RecordBean {

    public String id;

    public String batchNo;

    public String taskName;

    public Long createTime;

    public String updateTime;

    public String memberId;

    public String taskExecStep;

    public String tableId;
}
