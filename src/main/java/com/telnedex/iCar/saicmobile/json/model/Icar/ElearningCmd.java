package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * Command names. Renaming a constant changes its name() string, and reordering constants changes
 * their ordinal() values.
 */
public enum ElearningCmd {
	Comment,	//评论接口
	CommitExam,
	CommitQrCode,	//发送结果接口
	CourseRecord,
	GetAccountInfo, //个人账户信息接口
	GetCourseArrange,   //某个课程的详细安排
	GetExam,            //某个考试信息
	HeadImage,          //头像信息
	ListCommentItem,
	ListCourse,	 //课程列表接口
	ListExam,
	ListMyExam,
	ListLogin,
	ListNews,  //新闻接口
	ListOfflineTraining, //课程列表
	ListMyOfflineTraining, //我的课程
	ListTrainingNotice, //消息
	Parise,
	TeacherQrCode, //获得二维码接口
	GetSignIn,//返回签到号码
}
