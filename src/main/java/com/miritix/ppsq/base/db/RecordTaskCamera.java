/*
 * Holds one row of the RECORD_TASK_CAMERA table as a plain data object with no session or DAO of
 * its own, so it is saved and loaded only through RecordTaskCameraDao. Its String fields may be
 * null and are stored as SQL NULL. postion and recordType are ints that default to 0 and map to
 * NOT NULL columns.
 */
package com.miritix.ppsq.base.db;

/**
 * Entity mapped to table "RECORD_TASK_CAMERA".
 */
public class RecordTaskCamera {

    /**
     * This is the primary key and must be set before insert, because the DAO takes the key from
     * this field rather than from the SQLite row id.
     */
    private String id;
    private String name;
    /**
     * Holds a task id as text. The table declares no foreign key on it, so the table itself does
     * not check that the task exists.
     */
    private String taskId;
    private String status;
    private String type;
    private int postion;
    private String cameraIp;
    private String code;
    private String cameraFileName;
    private int recordType;
    private String cameraCode;

    public RecordTaskCamera() {
    }

    /**
     * The argument order equals the column order that RecordTaskCameraDao.readEntity reads,
     * ordinals 0 to 10, so any reordering here must be mirrored there.
     */
    public RecordTaskCamera(String id, String name, String taskId, String status, String type, int postion, String cameraIp, String code, String cameraFileName, int recordType, String cameraCode) {
        this.id = id;
        this.name = name;
        this.taskId = taskId;
        this.status = status;
        this.type = type;
        this.postion = postion;
        this.cameraIp = cameraIp;
        this.code = code;
        this.cameraFileName = cameraFileName;
        this.recordType = recordType;
        this.cameraCode = cameraCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getCameraIp() {
        return cameraIp;
    }

    public void setCameraIp(String cameraIp) {
        this.cameraIp = cameraIp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCameraFileName() {
        return cameraFileName;
    }

    public void setCameraFileName(String cameraFileName) {
        this.cameraFileName = cameraFileName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getCameraCode() {
        return cameraCode;
    }

    public void setCameraCode(String cameraCode) {
        this.cameraCode = cameraCode;
    }

}
