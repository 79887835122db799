/*
 * Request payload built around an order string plus optional fields. Each constructor fills the
 * subset of fields one kind of request needs. Every other field keeps its default: null, 0 or
 * false. Only order, tableId and memberId have accessors; the rest are used directly as public
 * fields.
 */
package com.miritix.ppsq.base.zmq;

public class OLReqBean {
    public String order;
    public String tableId;
    public String memberId;
    public String model;
    public String deviceNo;
    /**
     * Set only by the seven-argument constructor and the (order, tableId, taskId, expireTime)
     * constructor; otherwise it is 0.
     */
    public int expireTime;
    public String role;
    public String taskId;
    public String batchNo;
    public String taskName;
    public boolean flag;
    public String code;
    public int postion;

    public OLReqBean() {
    }

    public OLReqBean(String order) {
        this.order = order;
    }

    public OLReqBean(String order, String tableId, String memberId) {
        this.order = order;
        this.tableId = tableId;
        this.memberId = memberId;
    }

    public OLReqBean(String order, String tableId) {
        this.order = order;
        this.tableId = tableId;
    }

    public OLReqBean(String order, String tableId, String memberId, String model, String deviceNo, int expireTime, String role) {
        this.order = order;
        this.tableId = tableId;
        this.memberId = memberId;
        this.model = model;
        this.deviceNo = deviceNo;
        this.expireTime = expireTime;
        this.role = role;
    }

    /**
     * The only constructor that sets code and postion; memberId stays null here.
     */
    public OLReqBean(String order, String tableId, String code, int postion, String deviceNo) {
        this.order = order;
        this.tableId = tableId;
        this.code = code;
        this.postion = postion;
        this.deviceNo = deviceNo;
    }

    public OLReqBean(String order, String tableId, String taskId, int expireTime) {
        this.order = order;
        this.tableId = tableId;
        this.taskId = taskId;
        this.expireTime = expireTime;
    }

    /**
     * The second argument fills taskId, not tableId, so tableId stays null.
     */
    public OLReqBean(String order, String taskId, boolean flag) {
        this.order = order;
        this.taskId = taskId;
        this.flag = flag;
    }

    /**
     * Same first three fields as the (order, tableId, memberId) constructor, plus batchNo.
     */
    public OLReqBean(String order, String tableId, String memberId, String batchNo) {
        this.order = order;
        this.tableId = tableId;
        this.memberId = memberId;
        this.batchNo = batchNo;
    }

    /**
     * Like the (order, taskId, flag) constructor, but it also sets taskName, and tableId again
     * stays null.
     */
    public OLReqBean(String order, String taskId, String taskName, boolean flag) {
        this.order = order;
        this.taskId = taskId;
        this.taskName = taskName;
        this.flag = flag;
    }



    /**
     * Getters and setters cover only these three fields.
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
