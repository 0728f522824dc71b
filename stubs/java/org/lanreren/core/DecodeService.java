package org.lanreren.core;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the page decoder of the PDF viewer core (org.lanreren, a native MuPDF renderer that
 * is not served): opens a document and draws its pages.
 */
public interface DecodeService {
	void open(Uri fileUri);

	int getPageCount();

	/** The page (from 0) drawn width pixels wide. */
	Bitmap decodePage(int pageIndex, int width);

	void recycle();
}
