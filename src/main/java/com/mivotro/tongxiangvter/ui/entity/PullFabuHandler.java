/*
 * Reads an XML stream with a pull parser into a list of Fabuinfo. A BASE_DATA start tag opens a
 * new entry, NAME, PHONE and CONTENT fill it from the text that follows, and the BASE_DATA end tag
 * adds it. The list and the current entry are fields shared by every call on the instance.
 */
package com.mivotro.tongxiangvter.ui.entity;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class PullFabuHandler {
	private ArrayList<Fabuinfo> busiEntryList;
	private Fabuinfo fabuEntry;

	private String kRoot = "ROOT";
	private String kBase = "BASE_DATA";
	private String kname ="NAME";
	private String kphone ="PHONE";
	private String kcon ="CONTENT";
	
	
	public ArrayList<Fabuinfo> parse(InputStream is) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					busiEntryList = new ArrayList<Fabuinfo>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals(kBase)) {
						fabuEntry = new Fabuinfo();
					}else if (parser.getName().equals(kname)) {
						// Steps onto the element's text, so the outer next() then skips past it.
						// These tags must sit inside BASE_DATA, or there is no current entry to
						// fill.
						parser.next();
						fabuEntry.setName(parser.getText());
					}else if (parser.getName().equals(kphone)) {
						parser.next();
						fabuEntry.setPhonenum(parser.getText());
					}else if (parser.getName().equals(kcon)) {
						parser.next();
						fabuEntry.setContent(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:					
					if (parser.getName().equals(kBase)) {
						busiEntryList.add(fabuEntry);
					}
					break;
				case XmlPullParser.TEXT:						
					break;
				}				
				eventType = parser.next();
			}		
		} catch (Exception e) {
			// Errors are only printed; the list gathered so far is still returned.
			e.printStackTrace();
		}
		return busiEntryList;
	}
}
