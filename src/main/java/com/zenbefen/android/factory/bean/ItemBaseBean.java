/*
 * Wraps one JSON object from the items api and reads each field on demand through JsonUtil. Each
 * getter names its JSON key, so getImgUrl reads "indexpic". parse builds the list from an array's
 * text. Parceling writes the record as JSON text and rebuilds it from that text.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** An item of a list module's page, kept as its record of the items api. */
public class ItemBaseBean implements Parcelable {

	private JSONObject record;

	private ItemBaseBean(JSONObject record) {
		this.record = record;
	}

	/** The items of an items api answer; bad JSON gives the items read so far. */
	public static ArrayList<ItemBaseBean> parse(String json) {
		ArrayList<ItemBaseBean> items = new ArrayList<ItemBaseBean>();
		try {
			// Text that is not a JSON array throws here, before any item is added, so the list
			// comes back empty.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object throws and stops the loop, keeping the earlier
				// items. For example, [{..},{..},3] gives two items.
				items.add(new ItemBaseBean(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
		}
		return items;
	}

	private String get(String key) {
		return JsonUtil.parseJsonBykey(record, key);
	}

	public String getId() {
		return get("id");
	}

	public String getTitle() {
		return get("title");
	}

	public String getBrief() {
		return get("brief");
	}

	public String getModule_id() {
		return get("module_id");
	}

	public String getContent_id() {
		return get("content_id");
	}

	public String getContent_fromid() {
		return get("content_fromid");
	}

	public String getOutlink() {
		return get("outlink");
	}

	/** Seconds since 1970. */
	public String getPublish_time() {
		return get("publish_time");
	}

	public String getImgUrl() {
		return get("indexpic");
	}

	public String getCssid() {
		return get("cssid");
	}

	public String getCreate_user() {
		return get("create_user");
	}

	public String getColumn_name() {
		return get("column_name");
	}

	public String getComment_num() {
		return get("comment_num");
	}

	public String getClick_num() {
		return get("click_num");
	}

	public String getSource() {
		return get("source");
	}

	public String getKeywords() {
		return get("keywords");
	}

	public String getTuji_num() {
		return get("tuji_num");
	}

	public boolean isAd() {
		// Only the exact text "1" counts as an ad.
		return "1".equals(get("is_ad"));
	}

	public String getCard_mark() {
		return get("card_mark");
	}

	public String getCard_mark_color() {
		return get("card_mark_color");
	}

	public String getIs_have_content_tuji() {
		return get("is_have_content_tuji");
	}

	public String getIs_have_content_video() {
		return get("is_have_content_video");
	}

	public String getIs_have_content_audio() {
		return get("is_have_content_audio");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the whole record, so keys with no getter survive the trip.
		dest.writeString(record.toString());
	}

	public static final Creator<ItemBaseBean> CREATOR = new Creator<ItemBaseBean>() {

		@Override
		public ItemBaseBean createFromParcel(Parcel source) {
			try {
				return new ItemBaseBean(new JSONObject(source.readString()));
			} catch (JSONException e) {
				// An unreadable record throws instead of returning a bean.
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public ItemBaseBean[] newArray(int size) {
			return new ItemBaseBean[size];
		}
	};
}
