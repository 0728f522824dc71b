package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

/**
 * Stand-in for xUtils 2's file part (com.lidroid.xutils; xUtils is not served): Apache httpmime's
 * file part, sent as application/octet-stream under the file's name.
 */
public class FileBody extends org.apache.http.entity.mime.content.FileBody {
	public FileBody(File file) {
		super(file);
	}
}
