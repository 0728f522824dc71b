package com.lidroid.xutils.http.client.multipart;

/**
 * Stand-in for xUtils 2's multipart entity (com.lidroid.xutils; xUtils is not served): the
 * multipart/form-data entity of Apache httpmime, which has the same API.
 */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
