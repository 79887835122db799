/*
 * Plain data holder for a recording task: public mutable fields, no logic, carrying its cameras
 * and recording models.
 */
package com.miritix.ppsq.record.mvp.model;

import com.miritix.ppsq.base.model.CameraBean;
import com.miritix.ppsq.base.zmq.RecModelBean;

import java.util.List;

public class RecTaskBean {

    public String taskId;
    public String taskName;
    public String taskStep;
    public String tableState;
    public String tableType;
    public String model;
    public String status;
    public String time;
    public String batchNo;
    public int isStart;
    public int  isLock;
    public List<CameraBean> cameras;
    public List<RecModelBean> models;

    public RecTaskBean() {
    }

    /**
     * Sets only tableType; other fields keep Java defaults, null for references and 0 for isStart
     * and isLock.
     */
    public RecTaskBean(String tableType) {
        this.tableType = tableType;
    }


}
