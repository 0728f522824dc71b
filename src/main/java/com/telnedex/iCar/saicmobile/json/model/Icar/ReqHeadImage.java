package com.telnedex.iCar.saicmobile.json.model.Icar;

/** HeadImage: the signed-in account's new avatar, sent as the multipart part "file". */
public class ReqHeadImage extends Parameter {
}
