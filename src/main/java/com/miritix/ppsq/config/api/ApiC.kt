/*
 * Holds the URL templates the config screens call: paths under API_ANDROID_TCI are relative and go
 * to the app server, while camera URLs are absolute with an {ip} placeholder that the api
 * interface fills through @Path.
 */
package com.miritix.ppsq.config.api

object ApiC {
    const val API_ANDROID_TCI = "/app/tci";//android TCI配置api前缀
    const val API_GROUP_SERVICE = "http://{ip}/cgi-bin/hi3510";//android 摄像机api前缀
    const val WORK_MODE_2 = "";

    //接口地址-摄像机
    const val GET_CODE = "http://{ip}/cgi-bin/luci/host/info";//获取摄像机的务码


    //接口地址
    const val SET_TABLE = "${API_ANDROID_TCI}/table/{id}";//获取配置表
    const val SET_EXP = "${API_ANDROID_TCI}/exp/{id}";//获取曝光模式选项
    const val SET_MY_TABLE = "${API_ANDROID_TCI}/myTable";//配置表数据集合
    const val SET_REANME = "${API_ANDROID_TCI}/renTable";//修改配置表备注
    const val CAMERA_BIND = "${API_ANDROID_TCI}/tableConf";//镜头绑定
    const val CAMERA_BIND_BY_CODE = "${API_ANDROID_TCI}/tableConfByCode";//镜头绑定
    const val CAMERA_REMOVE = "${API_ANDROID_TCI}/removeConfigCamera";//已绑定解绑
    const val QUERY_INTE_GATEWAY = "${API_ANDROID_TCI}/queryInteGateway";//查询集成现场
    const val UPDATE_INTE_GATEWAY = "${API_ANDROID_TCI}/updateInteGateway";//修改集成现场


    ///------------------------------摄像机找接口----------------------------------------//
    const val NO_WORK_MODE = ".cgi";
    const val WORK_MODE = ".cgi?-workmode=20";
    const val GET_EV = "${API_GROUP_SERVICE}/getexposurecompensation$WORK_MODE";
    const val SET_EV = "${API_GROUP_SERVICE}/{value}";
    const val GET_WB = "${API_GROUP_SERVICE}/getwhitebalance$WORK_MODE";
    const val SET_WB =
        "${API_GROUP_SERVICE}/setwhitebalance$WORK_MODE";
    const val GET_LDC = "${API_GROUP_SERVICE}/getldc$WORK_MODE";
    const val SET_LDC =
        "${API_GROUP_SERVICE}/setldc$WORK_MODE";
    /**
     * The field-of-view endpoints use the bare .cgi suffix, so their requests carry no -workmode
     * parameter.
     */
    const val GET_VF = "${API_GROUP_SERVICE}/getvideofov$NO_WORK_MODE";
    const val SET_VF = "${API_GROUP_SERVICE}/setvideofov$NO_WORK_MODE";


}
