/*
 * Covers the static JSON parsers of ParseJsonCommon, the file helpers that keep texts and pictures
 * in a tongxiangvter folder on external storage, and two XML pull parsers. r wraps a payload in
 * the resultCode/resultContent envelope that the coded parsers read. json re-serialises results
 * with Gson so they can be compared as strings, and fails expects a RuntimeException. Each coded
 * parser is walked through codes 200, 300 and 400 and a truncated reply. The bare-array parsers
 * are checked on valid and broken input.
 */
package com.mivotro.tongxiangvter;

import static com.mivotro.common.utils.ParseJsonCommon.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.Gson;
import com.mivotro.tongxiangvter.ui.entity.FileUtiltongxiang;
import com.mivotro.tongxiangvter.ui.entity.PullFabuHandler;
import com.mivotro.tongxiangvter.ui.entity.PullZaixianHandler;
import com.mivotro.tongxiangvter.ui.entity.Zaixianinfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataHelpersTest {
	/**
	 * A one-field target type; Gson fills n from a "n" key and ignores other keys.
	 */
	static class B {
		String n;
	}

	/**
	 * For example, r(200, "\"x\"") gives {"resultCode":"200","resultContent":"x"}, with the code
	 * as a quoted string.
	 */
	private static String r(int code, String content) {
		return "{\"resultCode\":\"" + code + "\",\"resultContent\":" + content + "}";
	}

	private static String json(Object o) {
		return new Gson().toJson(o);
	}

	private static void fails(Runnable r) {
		try {
			r.run();
			// fail throws an AssertionError, which is not a RuntimeException, so the catch below
			// does not swallow it.
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void parsersFollowTheReplyCode() {
		String list = "[{\"n\":\"a\"},{\"n\":\"b\"}]", bad = "{\"resultCode\":";
		// Code 200 yields the parsed content, 300 yields null and 400 yields an empty result. The
		// same pattern repeats for each parser below, while a truncated reply either throws or
		// returns null depending on the function.
		assertEquals("[{\"n\":\"a\"},{\"n\":\"b\"}]", json(parseJson(r(200, list), B.class)));
		assertNull(parseJson(r(300, list), B.class));
		assertEquals(0, parseJson(r(400, list), B.class).size());
		fails(() -> parseJson(bad, B.class));

		assertEquals("a", ((B) parseJsonDataToObject(r(200, "{\"n\":\"a\"}"), B.class)).n);
		assertNull(parseJsonDataToObject(r(300, "{}"), B.class));
		// For 400 the single-object parser returns a plain Object rather than a B.
		assertEquals(Object.class, parseJsonDataToObject(r(400, "{}"), B.class).getClass());
		fails(() -> parseJsonDataToObject(bad, B.class));

		assertEquals("x", parseJsonToString(r(200, "\"x\"")));
		assertNull(parseJsonToString(r(300, "\"x\"")));
		assertEquals("", parseJsonToString(r(400, "\"x\"")));
		assertNull(parseJsonToString(bad));

		assertEquals("x", parseJsonsToString(r(200, "[\"x\"]")));
		assertNull(parseJsonsToString(r(300, "[\"x\"]")));
		assertEquals("", parseJsonsToString(r(400, "[\"x\"]")));
		assertNull(parseJsonsToString(bad));

		assertEquals(Arrays.asList("x", "y"), parseJsonToStringArray(r(200, "[\"x\",\"y\"]")));
		assertNull(parseJsonToStringArray(r(300, "[\"x\"]")));
		assertEquals(0, parseJsonToStringArray(r(400, "[\"x\"]")).size());
		assertNull(parseJsonToStringArray(bad));

		// bare arrays, no code
		assertEquals(list, json(parseArrayJson(list, B.class)));
		// A broken bare array gives an empty list instead of throwing.
		assertEquals(0, parseArrayJson("[{", B.class).size());
		assertEquals(list, json(parseJsonData(list, B.class)));
		// A single object is wrapped into a one-element list. Its nested array l matches no field
		// of B and is dropped.
		assertEquals("[{\"n\":\"a\"}]", json(parseJsonData("{\"n\":\"a\"}", B.class)));
		assertEquals("[{\"n\":\"a\"}]", json(parseJsonData("{\"n\":\"a\",\"l\":[{\"n\":\"b\"}]}", B.class)));
		fails(() -> parseJsonData("{\"n\":", B.class));
	}

	@Test
	public void filesInTheAppFolder() throws Exception {
		// Marking storage as mounted is needed before the helpers will write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "tongxiangvter");
		// Each log entry is a timestamp followed by two spaces, with no separator between entries.
		String line = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  ";
		FileUtiltongxiang.saveToFile("a");
		FileUtiltongxiang.saveToFile("b");
		assertTrue(FileUtiltongxiang.readContent("log.txt").matches(line + "a" + line + "b"));
		// With the log now over 25000 characters, the next saveToFile leaves only the new entry.
		FileUtiltongxiang.saveContentToFile("log.txt", new String(new char[25001]).replace('\0', 'x'));
		FileUtiltongxiang.saveToFile("c");
		assertTrue(FileUtiltongxiang.readContent("log.txt").matches(line + "c"));

		FileUtiltongxiang.saveContentToFile("n.txt", "ab");
		FileUtiltongxiang.saveContentToFile("n.txt", "cd");
		assertEquals("abcd", FileUtiltongxiang.readContent("n.txt"));
		// getFileLastTime matches the file's lastModified and is null for a missing file.
		assertEquals(new File(dir, "n.txt").lastModified(), FileUtiltongxiang.getFileLastTime("n.txt").getTime());
		assertNull(FileUtiltongxiang.getFileLastTime("none"));
		assertTrue(FileUtiltongxiang.isFileExist("n.txt"));
		assertFalse(FileUtiltongxiang.isFileExist("none"));

		Bitmap b = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffff0000);
		FileUtiltongxiang.saveImageLogo(b, "i.jpg");
		Bitmap back = FileUtiltongxiang.getImageLogo("i.jpg");
		assertEquals(4, back.getWidth());
		assertEquals(2, back.getHeight());
		// JPEG is lossy, so the red channel is compared within a tolerance of 8.
		assertEquals(0xff, (back.getPixel(1, 1) >> 16) & 0xff, 8);
		FileUtiltongxiang.saveImageLogo(null, "i.jpg"); // no picture: the stored one stays
		assertEquals(4, FileUtiltongxiang.getImageLogo("i.jpg").getWidth());

		assertTrue(FileUtiltongxiang.delete(new File(dir, "n.txt").getPath()));
		assertFalse(FileUtiltongxiang.isFileExist("n.txt"));
		assertFalse(FileUtiltongxiang.delete(new File(dir, "n.txt").getPath()));
		// The no-argument delete removes the whole folder.
		assertTrue(FileUtiltongxiang.delete());
		assertFalse(dir.exists());
	}

	@Test
	public void xmlRecords() throws Exception {
		String fabu = "<ROOT><BASE_DATA><NAME>a</NAME><PHONE>1</PHONE><CONTENT>x</CONTENT></BASE_DATA>"
				+ "<BASE_DATA><NAME>b</NAME><PHONE>2</PHONE><CONTENT>y</CONTENT></BASE_DATA></ROOT>";
		// PullFabuHandler maps NAME, PHONE and CONTENT to the fields name, phonenum and content.
		assertEquals("[{\"name\":\"a\",\"phonenum\":\"1\",\"content\":\"x\"},{\"name\":\"b\",\"phonenum\":\"2\",\"content\":\"y\"}]",
				json(new PullFabuHandler().parse(new ByteArrayInputStream(fabu.getBytes("UTF-8")))));

		PullZaixianHandler h = new PullZaixianHandler();
		String persons = "<persons><person><username>a</username><zxsctime>5</zxsctime></person>"
				+ "<person><username>b</username><zxsctime>7</zxsctime></person></persons>";
		assertEquals("[{\"name\":\"a\",\"zaixian\":5},{\"name\":\"b\",\"zaixian\":7}]",
				json(h.parse(new ByteArrayInputStream(persons.getBytes("UTF-8")))));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// save writes the XML form that parse reads. The round trip restores the Chinese name and
		// a time value beyond int range.
		h.save(new Zaixianinfo("张三", 1234567890123L), out);
		List<Zaixianinfo> back = h.parse(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("[{\"name\":\"张三\",\"zaixian\":1234567890123}]", json(back));
	}
}
