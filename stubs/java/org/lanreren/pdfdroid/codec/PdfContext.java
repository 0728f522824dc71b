/*
 * openDocument reads the file as ISO-8859-1 text and indexes each "N 0 obj" body by its number. It
 * walks every root /Pages tree (one without /Parent) through its /Kids and makes one Page per
 * leaf. Each Page gets its MediaBox size (612 by 792 when absent) and the Tj/TJ strings of its
 * content streams, which are inflated when marked FlateDecode.
 */
package org.lanreren.pdfdroid.codec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

/**
 * Stand-in for the PDF codec of the viewer core (native MuPDF, not served). It reads what a plain
 * viewer needs from a PDF file: its pages in order, each page's size (MediaBox) and the text its
 * content shows with Tj / TJ, from plain or Flate-compressed content streams.
 */
public class PdfContext {
	/**
	 * Only objects written out plainly with generation 0 are found. Objects kept inside compressed
	 * object streams are missed along with their pages, whereas MuPDF reads them.
	 */
	private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+0\\s+obj(.*?)endobj", Pattern.DOTALL);
	private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
	private static final Pattern REF = Pattern.compile("(\\d+)\\s+0\\s+R");
	private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*[-\\d.]+\\s+[-\\d.]+\\s+([-\\d.]+)\\s+([-\\d.]+)");
	private static final Pattern CONTENTS = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+0\\s+R)");
	private static final Pattern STRING = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)");

	/** A page: its size in points and its lines of text. */
	public static class Page {
		public final float width;
		public final float height;
		public final List<String> lines;

		Page(float width, float height, List<String> lines) {
			this.width = width;
			this.height = height;
			this.lines = lines;
		}
	}

	public static class Document {
		private final List<Page> pages;

		Document(List<Page> pages) {
			this.pages = pages;
		}

		public int getPageCount() {
			return pages.size();
		}

		public Page getPage(int index) {
			return pages.get(index);
		}
	}

	public Document openDocument(String path) throws IOException {
		String pdf = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
		if (!pdf.startsWith("%PDF")) {
			throw new IOException("not a PDF file");
		}
		Map<String, String> objects = new HashMap<String, String>();
		Matcher m = OBJECT.matcher(pdf);
		while (m.find()) {
			objects.put(m.group(1), m.group(2));
		}
		List<Page> pages = new ArrayList<Page>();
		for (String root : objects.keySet()) {
			if (objects.get(root).matches("(?s).*/Type\\s*/Pages\\b.*") && !objects.get(root).contains("/Parent")) {
				addPages(objects, root, pages);
			}
		}
		return new Document(pages);
	}

	private void addPages(Map<String, String> objects, String number, List<Page> pages) {
		String body = objects.get(number);
		if (body == null) {
			return;
		}
		Matcher kids = KIDS.matcher(body);
		if (body.matches("(?s).*/Type\\s*/Pages\\b.*") && kids.find()) {
			Matcher ref = REF.matcher(kids.group(1));
			while (ref.find()) {
				addPages(objects, ref.group(1), pages);
			}
			return;
		}
		Matcher box = MEDIA_BOX.matcher(body);
		float width = 612;
		float height = 792;
		if (box.find()) {
			width = Float.parseFloat(box.group(1));
			height = Float.parseFloat(box.group(2));
		}
		List<String> lines = new ArrayList<String>();
		Matcher contents = CONTENTS.matcher(body);
		if (contents.find()) {
			Matcher ref = REF.matcher(contents.group(1));
			while (ref.find()) {
				lines.addAll(text(stream(objects.get(ref.group(1)))));
			}
		}
		pages.add(new Page(width, height, lines));
	}

	private static String stream(String object) {
		if (object == null || !object.contains("stream")) {
			return "";
		}
		int start = object.indexOf("stream") + "stream".length();
		while (start < object.length() && (object.charAt(start) == '\r' || object.charAt(start) == '\n')) {
			start++;
		}
		int end = object.lastIndexOf("endstream");
		String data = object.substring(start, end < start ? object.length() : end);
		if (!object.substring(0, start).contains("/FlateDecode")) {
			return data;
		}
		Inflater inflater = new Inflater();
		inflater.setInput(data.getBytes(StandardCharsets.ISO_8859_1));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			return "";
		} finally {
			inflater.end();
		}
		return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	/** The strings shown by each Tj or TJ, one line per operator. */
	private static List<String> text(String content) {
		List<String> lines = new ArrayList<String>();
		Matcher op = Pattern.compile("(\\((?:\\\\.|[^\\\\)])*\\)|\\[[^\\]]*\\])\\s*(Tj|TJ|')").matcher(content);
		while (op.find()) {
			StringBuilder line = new StringBuilder();
			Matcher s = STRING.matcher(op.group(1));
			while (s.find()) {
				line.append(s.group(1).replaceAll("\\\\(.)", "$1"));
			}
			lines.add(line.toString());
		}
		return lines;
	}
}
