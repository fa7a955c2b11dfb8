/*
 * Downloads an XML document over HTTP GET and pull-parses it into a list of ImageItemsData. Values
 * from an item's child tags and its big_img attribute are held in fields until the item's end tag,
 * where a new object is built from them and appended. The nextpage text goes into the shared
 * AppConstants.nextPageUrl, and parsing stops at the end of the document or of "channel".
 */
package com.brinovik.sexybride.hotwallpapers.Utils;

import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImageListParser {

	private String pageUrl;

	private String url;

	private String title;

	private String image;

	private String bigImage;

	private String resolutions;

	private ImageItemsData currentItem;

	private String tagName;

	private InputStream inputStream;

	private XmlPullParserFactory factory;

	private XmlPullParser parser;

	private List<ImageItemsData> items;

	public ImageListParser(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	/**
	 * Blocking network I/O, so it must not run on the Android main thread; the caller owns the
	 * returned stream and closes it.
	 */
	public static InputStream openStream(String url) throws IOException {
		HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
		urlConnection.setRequestMethod("GET");
		urlConnection.setDoInput(true);
		urlConnection.connect();
		return urlConnection.getInputStream();

	}

	/**
	 * Exceptions are printed, not thrown; the result is then whatever items holds: null on a fresh
	 * instance if the connection failed, or the items built so far if parsing failed midway.
	 */
	public List<ImageItemsData> parseItems() {
		try {
			boolean parsingComplete = false;
			boolean isImage = false;

			factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();

			inputStream = openStream(pageUrl);

			// A null encoding lets the parser detect the encoding from the stream.
			parser.setInput(inputStream, null);
			int eventType = parser.getEventType();
			currentItem = new ImageItemsData();
			items = new ArrayList<>();

			while (eventType != XmlPullParser.END_DOCUMENT && !parsingComplete) {
				// getName() is null for text events, but tagName is only used for start and end
				// tags.
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagName.equals("items"))
						currentItem = new ImageItemsData();
					// The held fields are not cleared per item, so an item lacking a child tag
					// takes the previous item's value.
					if (tagName.equals("item")) {
						currentItem = new ImageItemsData();
						bigImage = parser.getAttributeValue(null,"big_img");
						
					}

					// nextText() leaves the parser on the closing tag, which the next() at the
					// loop's end steps over.
					if (tagName.equals("image"))
						image = parser.nextText();

					if (tagName.equals("title"))
						title = parser.nextText();

					if (tagName.equals("resolutions"))
						resolutions = parser.nextText();

					if (tagName.equals("url"))
						url = parser.nextText();

					if (tagName.equals("nextpage"))
						AppConstants.nextPageUrl = parser.nextText();

					break;
				case XmlPullParser.END_TAG:
					if (tagName.equals("channel"))
						parsingComplete = true;
					else if (tagName.equals("item") && !isImage) {

						
							// Items are collected only until an "items" end tag is seen; isImage
							// then stays true for the rest of the document.
							currentItem = new ImageItemsData();
							currentItem.setImage(image);
							currentItem.setTitledata(title);
							currentItem.setBigimage(bigImage);
							currentItem.setResolution(resolutions);
							items.add(currentItem);

						
					} else if (tagName.equals("items"))
						isImage = true;
					else if (tagName.equals("nextpage"))
						parsingComplete = true;

					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return items;
	}
}
