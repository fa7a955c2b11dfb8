package com.brinovik.sexybride.hotwallpapers.Utils;

import com.brinovik.sexybride.hotwallpapers.Data.ItemsData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the category feed at url: one item element per category, with the child elements title,
 * image and url.
 */
public class ItemsFetcher {

	private String url;

	public ItemsFetcher(String url) {
		this.url = url;
	}

	/**
	 * Never returns null: when the feed cannot be read to its end, the items read so far are
	 * returned and the exception is only printed.
	 */
	public List<ItemsData> fetch() {
		List<ItemsData> items = new ArrayList<>();
		try (InputStream in = ImageListParser.openStream(url)) {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			ItemsData item = null;
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				if (eventType != XmlPullParser.START_TAG)
					continue;
				String tagName = parser.getName();
				if (tagName.equals("item")) {
					item = new ItemsData();
					items.add(item);
				} else if (item != null && tagName.equals("title"))
					item.setTitle(parser.nextText());
				else if (item != null && tagName.equals("image"))
					item.setImage(parser.nextText());
				else if (item != null && tagName.equals("url"))
					item.setUrl(parser.nextText());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
