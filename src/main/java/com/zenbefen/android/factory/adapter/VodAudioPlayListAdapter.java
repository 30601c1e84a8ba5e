/*
 * Draws VodBean rows with their title and duration. The row whose column and id match the last
 * played audio in shared preferences also shows the player's state text. setPlayStaue stores that
 * text and redraws the rows. A tap opens the audio detail screen of this sign with the whole item
 * list, the tapped id and the column id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SharedPreferenceService;
import com.zenbefen.android.factory.vod.R;

/** The audio items of a column; the row of the last played item shows the player's state. */
public class VodAudioPlayListAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private String columnId;
	private String playState;

	public VodAudioPlayListAdapter(Context context, String sign, String columnId) {
		this.mContext = context;
		this.sign = sign;
		this.columnId = columnId;
	}

	public void setPlayStaue(String state) {
		playState = state;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row and inflates only when none is given.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.vod_audio_list_item_layout, null);
		}
		final VodBean bean = (VodBean) items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.vod_audio_item_title);
		TextView duration = (TextView) convertView.findViewById(R.id.vod_audio_item_duration);
		TextView state = (TextView) convertView.findViewById(R.id.vod_audio_item_state);
		title.setText(bean.getTitle());
		duration.setText(bean.getDuration());
		SharedPreferenceService preferences = new SharedPreferenceService(mContext);
		// Both the column and the item id must match, so the same id in another column gets no
		// state.
		boolean lastPlayed = columnId.equals(preferences.get("vod_play_fid", ""))
				&& bean.getId().equals(preferences.get("vod_play_id", ""));
		// Stays hidden while no state has been set, even on the last played row.
		state.setVisibility(lastPlayed && playState != null ? View.VISIBLE : View.GONE);
		state.setText(playState);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The whole list goes along, not just the tapped item; VodBean is Serializable for
				// this.
				bundle.putSerializable("items", items);
				bundle.putString("vod_id", bean.getId());
				bundle.putString("fid", columnId);
				Go2Util.goTo(mContext, Go2Util.join(sign, "VodAudioDetailsPlay", null), "", "", bundle);
			}
		});
		return convertView;
	}
}
