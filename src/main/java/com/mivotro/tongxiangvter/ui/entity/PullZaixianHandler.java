/*
 * Reads and writes a small XML format for Zaixianinfo using the platform pull parser and
 * serializer. parse builds one entry per person element from its username and zxsctime children.
 * save writes one entry in that same layout, so parse can read what save produced.
 */
package com.mivotro.tongxiangvter.ui.entity;

import android.util.Xml;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullZaixianHandler {
	private ArrayList<Zaixianinfo> zaixianList;
	private Zaixianinfo zaixianEntry;

	private String kRoot = "persons";
	private String kBase = "person";
	private String kname ="username";
	private String ktime ="zxsctime";
	
	
	public ArrayList<Zaixianinfo> parse(InputStream is) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					zaixianList = new ArrayList<Zaixianinfo>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals(kBase)) {
						zaixianEntry = new Zaixianinfo();
					}else if (parser.getName().equals(kname)) {
						parser.next();
						zaixianEntry.setName(parser.getText());
					}else if (parser.getName().equals(ktime)) {
						parser.next();
						// zxsctime must hold a decimal long. Anything else throws
						// NumberFormatException, which the catch turns into an early return of the
						// entries already read.
						zaixianEntry.setZaixian(Long.parseLong(parser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:					
					if (parser.getName().equals(kBase)) {
						zaixianList.add(zaixianEntry);
					}
					break;
				case XmlPullParser.TEXT:						
					break;
				}				
				eventType = parser.next();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zaixianList;
	}

	/**
	 * 写入文档
	 * @param zaixianinfo
	 * @param outputStream
	 * @throws Exception
	 */
	public void save(Zaixianinfo zaixianinfo, OutputStream outputStream) throws Exception {
		XmlSerializer xmlSerializer = Xml.newSerializer();
		xmlSerializer.setOutput(outputStream, "UTF-8");
		// Writes an XML declaration with standalone set, then persons, person, username and
		// zxsctime, with the time as a decimal string: 123 becomes "123".
		xmlSerializer.startDocument("UTF-8", true);
		
		xmlSerializer.startTag(null, kRoot);	
		
			xmlSerializer.startTag(null, kBase);
				xmlSerializer.startTag(null, kname);
					xmlSerializer.text(zaixianinfo.getName());
				xmlSerializer.endTag(null, kname);
				xmlSerializer.startTag(null, ktime);
				xmlSerializer.text(String.valueOf(zaixianinfo.getZaixian()));
			xmlSerializer.endTag(null,ktime);
				
			xmlSerializer.endTag(null, kBase);
		
		xmlSerializer.endTag(null, kRoot);
		
		xmlSerializer.endDocument();
		// Both flushes and closes the caller's stream, so nothing more can be written to it after
		// save returns.
		outputStream.flush();
		outputStream.close();
		
	}

}
