/*
 * A mutable record passed between upload steps. The two constructors fill the fields known at
 * queue time, and setters add the stored path, error text and progress later.
 */
package com.miritix.ppsq.base.model;

/**
 * A file queued for upload to OSS: localPath is read, packName is the object name under oss.res,
 * path is set to the stored name once uploaded. mimeType and num carry the upload state and
 * progress the upload lists show.
 */
public class ImgBean {
    private String localPath;
    private String packName;
    private String path;
    private String errorMsg;
    private String imgName;
    private String pictureType;
    /**
     * position and size are set only through the five-argument constructor, because no setters
     * exist for them.
     */
    private int position;
    private int size;
    private int num;
    private int duration;
    private int mimeType;

    public ImgBean(String localPath, String packName) {
        this.localPath = localPath;
        this.packName = packName;
    }

    public ImgBean(String localPath, String packName, int position, int size, String imgName) {
        // Chains to the two-argument constructor so localPath and packName are set the same way.
        // Fields that are not passed stay null or 0 until a setter runs.
        this(localPath, packName);
        this.position = position;
        this.size = size;
        this.imgName = imgName;
    }

    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getPackName() { return packName; }
    public void setPackName(String packName) { this.packName = packName; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getImgName() { return imgName; }
    public void setImgName(String imgName) { this.imgName = imgName; }
    public String getPictureType() { return pictureType; }
    public void setPictureType(String pictureType) { this.pictureType = pictureType; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getMimeType() { return mimeType; }
    public void setMimeType(int mimeType) { this.mimeType = mimeType; }

    @Override
    public String toString() {
        // Prints only localPath, packName and path, leaving out progress, sizes and error text.
        return "ImgBean{localPath=" + localPath + ", packName=" + packName + ", path=" + path + "}";
    }
}
