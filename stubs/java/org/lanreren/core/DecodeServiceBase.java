package org.lanreren.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.IOException;

import org.lanreren.pdfdroid.codec.PdfContext;

/**
 * Stand-in for the PDF viewer core's decode service (a native MuPDF renderer, not served). It shows
 * pages plainly: each page is a white sheet of the page's proportions with the page's text lines
 * in black. A file it cannot read has no pages.
 */
public class DecodeServiceBase implements DecodeService {
	private final PdfContext context;
	private PdfContext.Document document;

	public DecodeServiceBase(PdfContext context) {
		this.context = context;
	}

	@Override
	public void open(Uri fileUri) {
		try {
			document = context.openDocument(fileUri.getPath());
		} catch (IOException e) {
			document = null;
		}
	}

	@Override
	public int getPageCount() {
		return document == null ? 0 : document.getPageCount();
	}

	@Override
	public Bitmap decodePage(int pageIndex, int width) {
		PdfContext.Page page = document.getPage(pageIndex);
		float scale = (float) width / page.width;
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, (int) (page.height * scale)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(14 * scale);
		float y = 30 * scale;
		for (String line : page.lines) {
			canvas.drawText(line, 20 * scale, y, paint);
			y += 18 * scale;
		}
		return bitmap;
	}

	@Override
	public void recycle() {
		document = null;
	}
}
