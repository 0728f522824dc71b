package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * 请求地址的常量
 *
 */
public enum ICarCmd {
    /**
     * 下载ibook
     */
    GetIssueFile,
    /**
     * 车的基本信息
     */
    GetVehicle,
    /**
     * 车辆展示
     */
    GetVehicleShow,
    /**
     * 热点
     */
    GetVehicleHotspot,
    /**
     * 配置信息
     */
    GetConfig,
    /**
     * 计算器
     */
    GetCaculator,
    /**
     * Declaration order sets each ordinal. Add new constants at the end if ordinals are ever
     * stored.
     */
    PostCustomer,
    /**
     * 试驾专家
     */
    PostTry;
}
