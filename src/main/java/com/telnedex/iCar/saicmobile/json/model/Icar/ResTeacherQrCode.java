package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The answer to TeacherQrCode: the address of the teacher's check-in QR image. */
public class ResTeacherQrCode {
	private String qrcodeurl;

	public String getQrcodeurl() {
		return qrcodeurl;
	}
}
