/*
 * Holds one row's views so that a recycled row in TDataAdapterTypeTwo is rebound through the
 * holder kept in its tag rather than by new lookups; initView fills it.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of a list row. */
public class ListViewHolder {
	public TextView mark_ad, title_tv, brief_tv, time_tv, source_tv, author_tv, column_tv, keywords_tv;
	public TextView comment_num_tv, comment_tv, click_num_tv, click_tv, img_type_tv, tuji_num;
	public ImageView mark_icon, mark_tuji_icon, mark_video_icon, mark_audio_icon, index_img, play_img;
	public LinearLayout content_layout, list_item_comment_layout;
	public RelativeLayout index_layout;
	public View bottom_line, top_line;
}
