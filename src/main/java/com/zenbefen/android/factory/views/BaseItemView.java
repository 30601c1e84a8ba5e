/*
 * Renders one card-style row of a list from an ItemBaseBean and opens its detail screen when
 * tapped. initView looks up the row's child views into a ListViewHolder and installs the click
 * handler. resetView reads style settings, first from the block selected by cssid and then from
 * the global list_style_map, into fields such as show flags, spacing, colors and image size, and
 * applies the layout. setData then fills the row from the bean, using those fields and graying
 * text for items already read. A tap runs setListener, which navigates with Go2Util, records read
 * state and browse history in FinalDb, and recolors the title. setCssid must come before
 * setModuleData, and resetView before setData.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.factorybaselibrary.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * One instance keeps both the row's style state and its current item in fields, so what resetView
 * computes directly controls what setData shows. The protected default_ fields are only read
 * inside resetView, so changing them before it runs changes the fallbacks it uses.
 */
@SuppressLint("NewApi")
public class BaseItemView extends FrameLayout implements IBaseList {

	/**
	 * The full list passed to setList; it is only forwarded, in the click bundle, when the
	 * module's moduleDetailSlide setting is "1".
	 */
	protected ArrayList items;
	/**
	 * Key that setModuleData uses to pick this row's style block, so it must be set before
	 * setModuleData is called.
	 */
	protected String cssid;
	/**
	 * Read by setListener for moduleDetailSlide and "sign"; module_data.get is called on it
	 * directly, so it must be set before the row is tapped.
	 */
	protected Map<String, String> module_data;
	/**
	 * After setModuleData this holds only the parsed style block for cssid, not the map that was
	 * passed in; it is null when null was passed.
	 */
	protected Map<String, String> listStyle_data;
	/**
	 * Stored by setPosition but not read anywhere in this class.
	 */
	protected int position;

	/**
	 * Of the three constructors, only this one assigns context, default_title_color and the
	 * placeholder drawable, and setData and resetView use all three.
	 */
	public BaseItemView(Context context) {
		super(context);
		this.context = context;
		
		// setData and setListener compare against this exact string: "#222222" selects
		// list_item_after_click for read titles, and any other value selects
		// list_item_dark_after_click.
		default_title_color = "#222222";
		
		placeIndexpic = R.drawable.default_logo_50;
	}

	public BaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setList(ArrayList items) {
		this.items = items;
	}

	@Override
	public void setCssid(String cssid) {
		this.cssid = cssid;
	}

	/**
	 * The argument is ignored.
	 */
	@Override
	public void setParams(int params) {
	}

	@Override
	public void initView(final ListViewHolder holder, View convertView,FinalDb fdb) {
		this.fdb = fdb;
		holder.mark_ad = (TextView) convertView.findViewById(R.id.mark_ad_tv);
		holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
		holder.brief_tv = (TextView) convertView.findViewById(R.id.brief_tv);
		holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
		holder.mark_tuji_icon = (ImageView) convertView.findViewById(R.id.mark_tuji_icon);
		holder.mark_video_icon = (ImageView) convertView.findViewById(R.id.mark_video_icon);
		holder.mark_audio_icon = (ImageView) convertView.findViewById(R.id.mark_audio_icon);
		holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
		holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
		holder.author_tv = (TextView) convertView.findViewById(R.id.author_tv);
		holder.comment_num_tv = (TextView) convertView
				.findViewById(R.id.comment_num_tv);
		holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
		holder.click_num_tv = (TextView) convertView
				.findViewById(R.id.click_num_tv);
		holder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
		holder.index_img = (ImageView) convertView.findViewById(R.id.index_img);
		holder.content_layout = (LinearLayout) convertView
				.findViewById(R.id.content_layout);
		holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);
		holder.img_type_tv = (TextView) convertView
				.findViewById(R.id.img_type_tv);
		holder.index_layout = (RelativeLayout) convertView
				.findViewById(R.id.index_layout);
		holder.column_tv = (TextView) convertView.findViewById(R.id.column_tv);
		holder.keywords_tv = (TextView) convertView.findViewById(R.id.keywords_tv);
		holder.list_item_comment_layout = (LinearLayout)convertView.findViewById(R.id.list_item_comment_layout);
		/**
		 * 用于显示图集数量
		 */
		holder.tuji_num = (TextView)convertView.findViewById(R.id.tuji_num);
		
		// The handler reads whatever itemBaseBean the last setData call stored, so setData must
		// run before the row can be tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setListener(holder);
			}
		});
	}

	/**
	 * 在子类重写，根据不同的简介标签选择显示内容
	 */
	protected String getBrief(Object object) {
		// The default ignores its argument and returns the current bean's brief.
		return itemBaseBean.getBrief();
	}

	/**
	 * 添加已读和未读的逻辑
	 */
	protected boolean isReaded() {
		// Read state is keyed by the item's module id plus its id in fdb, which initView supplies.
		return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
	}
	/**
	 * 添加已读和未读的逻辑
	 */
	protected boolean setReaded() {
		// Marks the item as read and writes a browse-history entry from the same bean. It always
		// returns true, so the title recolor in setListener always runs.
		ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
		BrowseHistoryDBUtil.save(fdb,itemBaseBean.getContent_id(),itemBaseBean.getId(),itemBaseBean.getContent_fromid(),itemBaseBean.getImgUrl(),itemBaseBean.getOutlink(),itemBaseBean.getModule_id(),itemBaseBean.getTitle());
		return true;
	}
	/*** 去掉字符串中指定标签的开闭标记*/
	public static String removeLabel(String str,String label){
		// Both tags are removed through regex replaceAll; for example removeLabel("a<em>b</em>c",
		// "em") returns "abc".
		return str.replaceAll("<"+label+">", "").replaceAll("</"+label+">", "");
	}
	/**
	 * Current row's data. setData sets it, and isReaded, the type helpers and setListener read it.
	 */
	protected ItemBaseBean itemBaseBean;
	protected FinalDb fdb;
	@Override
	public void setData(final ListViewHolder holder, final ItemBaseBean data) {
		// The bean is stored before anything else because isReaded and the type helpers read the
		// field, not the parameter.
		this.itemBaseBean = data;
		boolean isReaded = isReaded();
		// When the layout has img_type_tv, the in-image text label is used and mark_icon is never
		// updated; setType only runs when that view is absent.
		if (holder.img_type_tv != null) {
			setTypeInImg(holder);
		} else if (holder.mark_icon != null) {
			setType(holder);
		}

		if (holder.play_img != null) {
			setVideoType(holder);
		}
		
		if (holder.title_tv != null) {
			setText(holder.title_tv, itemBaseBean.getTitle());
			// For a read item the color is chosen by comparing default_title_color with "#222222".
			// An unread item gets title_color, which resetView sets.
			if (isReaded) {
				if(TextUtils.equals("#222222", default_title_color)){
					holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_after_click));
				}else{
					holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
				}
			}else{
				holder.title_tv.setTextColor(title_color);
			}
		}

		// The brief appears only when showBrief is 1 and the title is not vertically centered
		// (textAlign 1), the same rule resetView applies. getBrief may be called up to three times
		// for one bind.
		if (holder.brief_tv != null && showBrief == 1 && textAlign != 1) {
			if (TextUtils.isEmpty(getBrief(data)) || TextUtils.isEmpty(getBrief(data).trim())) {
				setViewVisibility(holder.brief_tv, View.GONE);
			} else {
				holder.brief_tv.setText(getBrief(data));
				setViewVisibility(holder.brief_tv, View.VISIBLE);
				changeOtherColorAfterClick(holder.brief_tv, isReaded);
			}
		}
		
		// The time is shown when either showTime or showDate is 1. Its format depends on
		// changeTimeFormat, which resetView sets.
		if (holder.time_tv != null && (showTime == 1 || newShowDate==1)) {
				setText(holder.time_tv, getFormatTime(itemBaseBean.getPublish_time()));
				changeOtherColorAfterClick(holder.time_tv, isReaded);
		}

		// resetView never assigns showAuthor, so with its default of 1 the author is filled
		// whenever the view exists.
		if (holder.author_tv != null && showAuthor == 1) {
			setText(holder.author_tv, itemBaseBean.getCreate_user());
			changeOtherColorAfterClick(holder.author_tv, isReaded);
		}
		// The column name has no flag; it is filled whenever the view exists.
		if(holder.column_tv != null ){
			setText(holder.column_tv,itemBaseBean.getColumn_name());
			changeOtherColorAfterClick(holder.column_tv, isReaded);
		}
		
		// The count is hidden when it is empty or exactly the string "0". For example, "0" hides
		// both views, while "12" shows "12" next to the label.
		if (showComment == 1&&!TextUtils.isEmpty(itemBaseBean.getComment_num())&&!TextUtils.equals("0",itemBaseBean.getComment_num()) ) {
			setText(holder.comment_num_tv, itemBaseBean.getComment_num());
			setViewVisibility(holder.comment_num_tv, View.VISIBLE);
			setViewVisibility(holder.comment_tv, View.VISIBLE);
		} else {
			setViewVisibility(holder.comment_num_tv, View.GONE);
			setViewVisibility(holder.comment_tv, View.GONE);
		}

		if (showClick == 1&&!TextUtils.isEmpty(itemBaseBean.getClick_num()) &&!TextUtils.equals("0",itemBaseBean.getClick_num())) {
			setText(holder.click_num_tv, itemBaseBean.getClick_num());
			setViewVisibility(holder.click_num_tv, View.VISIBLE);
			setViewVisibility(holder.click_tv, View.VISIBLE);
		} else {
			setViewVisibility(holder.click_num_tv, View.GONE);
			setViewVisibility(holder.click_tv, View.GONE);
		}

		// An empty source hides the view even when showSource is 1.
		if (showSource == 1&&!TextUtils.isEmpty(itemBaseBean.getSource())) {
			setText(holder.source_tv, itemBaseBean.getSource());
			setViewVisibility(holder.source_tv, View.VISIBLE);
			changeOtherColorAfterClick(holder.source_tv, isReaded);
		} else {
			setViewVisibility(holder.source_tv, View.GONE);
		}
		
		// setText skips empty or blank values, so on a reused row a blank keyword leaves the
		// previous item's text in place.
		if (holder.keywords_tv != null) {
			setText(holder.keywords_tv, itemBaseBean.getKeywords());
		}
		// The image is loaded at the size resetView computed. With no URL, the placeholder set in
		// the constructor is shown instead.
		if (holder.index_img != null) {
			if (!TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
				ImageLoaderUtil.loadingImg(context,
						itemBaseBean.getImgUrl(), holder.index_img,
						placeIndexpic, index_pic_width, index_pic_height);
			} else {
				ThemeUtil.setImageResource(context, holder.index_img, placeIndexpic);
			}
		}
		// This is only updated while the view is visible. A row whose module id does not start
		// with "tuji" hides it here, and it stays hidden until resetView shows it again.
		if(holder.tuji_num != null && holder.tuji_num.getVisibility() == View.VISIBLE){
			holder.tuji_num.setText(itemBaseBean.getTuji_num());
			setViewVisibility(holder.tuji_num, itemBaseBean.getModule_id().startsWith("tuji") ? View.VISIBLE:View.GONE);
		}
		
		// For ads, the time is hidden and the card mark text is shown. A configured mark color
		// that Color.parseColor rejects is caught, and the mark keeps whatever background it
		// already had.
		if(holder.mark_ad != null && itemBaseBean.isAd()){ 
			setViewVisibility(holder.time_tv, View.GONE);
			setViewVisibility(holder.mark_ad, View.VISIBLE);
			holder.mark_ad.setText(itemBaseBean.getCard_mark());
			if(!TextUtils.isEmpty(itemBaseBean.getCard_mark_color())){
				try{
					setViewBackground(holder.mark_ad, Color.parseColor(itemBaseBean.getCard_mark_color()));
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				//如果没配置颜色就用默认的
				holder.mark_ad.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mix_ad_tag_shape));
			}
		}else{
			// For non-ad rows, or layouts without mark_ad, the mark is hidden.
			setViewVisibility(holder.mark_ad, View.GONE);
		}
		
	}

	@Override
	public void setModuleData(Map<String, String> module_data,
			Map<String, String> listStyle_data) {
		this.module_data = module_data;
		// The cssid entry of the passed map is read as a string and converted with
		// ConfigureUtils.toMap into this row's style map, so cssid must already be set.
		this.listStyle_data = listStyle_data == null ? null : ConfigureUtils.toMap(ConfigureUtils.getSingleValue(listStyle_data, cssid, ""));
	}

	public void initText(ListViewHolder holder, TextView textView,
			String textSize, int textColor, String textLineDistance,
			String textLineNum) {
		if (!TextUtils.isEmpty(textSize)) {
			textView.setTextSize(ConvertUtils
					.toInt(textSize));
		}
		textView.setTextColor(textColor);
		if (!TextUtils.isEmpty(textLineNum)) {
			textView.setMaxLines(ConvertUtils
					.toInt(textLineNum));
			if (1 == ConvertUtils
					.toInt(textLineNum)) {
				textView.setLineSpacing(0, 1);
			}
		}
		if (!TextUtils.isEmpty(textLineDistance)) {
			textView.setLineSpacing(
					Util.parseSize320(ConvertUtils
							.toInt(textLineDistance)), 1);
		}
	}

	/**
	 * 根据文章是否点击改变其余文字的颜色
	 */
	public void changeOtherColorAfterClick(TextView view,boolean isReaded){
		//子类实现
	}
	/**
	 * Does nothing for a null view, and only calls setVisibility when the visibility actually
	 * changes.
	 */
	public void setViewVisibility(View view, int visibility) {
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * A null view or a blank value leaves the text unchanged. <em> tags are only stripped when
	 * both the opening and the closing tag are present.
	 */
	public void setText(TextView textView, String data) {
		if (textView != null && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {
			if(data.contains("<em>") && data.contains("</em>")){
				textView.setText(removeLabel(data,"em"));
			}else{
				textView.setText(data);
			}
		}
	}

	/**
	 * Delegates to the two-argument lookup; moduleDataName is not read.
	 */
	public String getConfigData(String listStyleName, String moduleDataName,String defaultValue) {
			return getConfigData(listStyleName,defaultValue);
	}
	/**
	 * An empty value in this row's style map counts as unset. For example, an empty local
	 * contentLineColor falls through to the global list_style_map value, or to defaultValue when
	 * that is missing too.
	 */
	public String getConfigData(String listStyleName, String defaultValue){
		String string = ConfigureUtils.getSingleValue(listStyle_data,listStyleName, "");
		if (TextUtils.isEmpty(string)) {
			string = ConfigureUtils.getSingleValue(ConfigureUtils.list_style_map,listStyleName, defaultValue);
		} 
		return string;
	}
	
	/**
	 * Input that does not parse as an int yields 0 after the stack trace is printed; "" gives 0
	 * and "-1" gives -1.
	 */
	public int getConfigNum(String string) {
		int result = 0;
		try {
			result = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * An unparseable color, such as "", falls back to Color.BLACK.
	 */
	public int getConfigColor(String string) {
		int result = Color.BLACK;
		try {
			result = Color.parseColor(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseView) {
		// Child 0 is the content card. The optional children 1 and 2 are the bottom and top
		// divider lines.
		int itemViewChildCount = baseView.getChildCount();
		if (itemViewChildCount > 0) {
			View view = baseView.getChildAt(0);
			// Each distance is read as an int from config and scaled by Util.parseSize320; the
			// results are kept for the line and image sizing further down.
			outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance",
					"attrs/card_horizontal_space", "" + default_out_sideDiatance)));
			outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance",
					"attrs/card_vertical_space", "" + default_out_topDiatance)));
			sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance",
					"" + default_sideDistance)));
			topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", "" + default_topDistance)));
			int contentColor = getConfigColor(getConfigData("contentBgColor", Variable.Card_Color));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The outer margins go on the left, right and top only, while the inner padding is
			// equal on the top and bottom.
			params.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
			view.setLayoutParams(params);
			view.setPadding(sideDistance, topDistance, sideDistance, topDistance);
			//第二个子视图为底部分隔线，第三个为顶部分隔线
			if (itemViewChildCount > 1) {
				// top_line is only assigned when there are exactly three children. With two,
				// holder.top_line keeps whatever it held before.
				holder.bottom_line = baseView.getChildAt(1);
				if (itemViewChildCount == 3) {
					holder.top_line = baseView.getChildAt(2);
				}
				FrameLayout.LayoutParams lineParams;
				if (holder.bottom_line != null) {
					String color = getConfigData("contentLineColor", "");
					// Cards with no vertical gap fall back to default_line_color when no color is
					// configured, and "none" always hides the line. Cards with a gap show the line
					// only when a color is explicitly configured.
					if (outTopDistance == 0) {
						//卡片无上下间距时，未配置颜色则使用默认分隔线颜色
						if (!"none".equals(color) && (!TextUtils.isEmpty(color) || !TextUtils.isEmpty(default_line_color))) {
							setViewVisibility(holder.bottom_line, View.VISIBLE);
							if (TextUtils.isEmpty(color)) {
								color = default_line_color;
							}
							holder.bottom_line.setBackgroundColor(Color.parseColor(color));
						} else {
							setViewVisibility(holder.bottom_line, View.GONE);
						}
					} else if (!TextUtils.isEmpty(color) && !"none".equals(color)) {
						setViewVisibility(holder.bottom_line, View.VISIBLE);
						holder.bottom_line.setBackgroundColor(Color.parseColor(color));
					} else {
						setViewVisibility(holder.bottom_line, View.GONE);
					}
					// The line is 1 px tall. Example with WIDTH 720, outSideDistance 20 and
					// sideDistance 30: with a gap it is 680 wide with margins of 20; without a gap
					// it is 620 wide with margins of 50.
					lineParams = (FrameLayout.LayoutParams) holder.bottom_line.getLayoutParams();
					if (lineParams != null) {
						lineParams.height = 1;
						if (outTopDistance > 0) {
							lineParams.width = Variable.WIDTH - outSideDistance * 2;
							lineParams.setMargins(outSideDistance, 0, outSideDistance, 0);
						} else {
							lineParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
							lineParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
						}
						lineParams.gravity = Gravity.BOTTOM;
						holder.bottom_line.setLayoutParams(lineParams);
					}
				}
				if (holder.top_line != null) {
					// The top line parses its color with ConfigureUtils.parseColor. Its top margin
					// equals outTopDistance when cards have a vertical gap.
					String color = getConfigData("contentTopLineColor", "");
					if (!TextUtils.isEmpty(color) && !"none".equals(color)) {
						holder.top_line.setBackgroundColor(ConfigureUtils.parseColor(color));
						setViewVisibility(holder.top_line, View.VISIBLE);
						lineParams = (FrameLayout.LayoutParams) holder.top_line.getLayoutParams();
						if (lineParams != null) {
							lineParams.height = 1;
							if (outTopDistance > 0) {
								lineParams.width = Variable.WIDTH - outSideDistance * 2;
								lineParams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
							} else {
								lineParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
								lineParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
							}
							lineParams.gravity = Gravity.TOP;
							holder.top_line.setLayoutParams(lineParams);
						}
					} else {
						setViewVisibility(holder.top_line, View.GONE);
					}
				}
			}
			// The card background is painted only after the divider lines have been configured.
			setViewBackground(view, contentColor);
		}
		if (holder.title_tv != null) {
			// title_color is stored because setData uses it for unread titles.
			title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
			initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""), title_color,
					getConfigData("titleLineDistance", "attrs/titleTextLeading", ""),
					getConfigData("titleLineNum", "attrs/titleLines", ""));
		}
		if (holder.content_layout != null) {
			// textAlign is kept because setData also uses it to suppress the brief when the title
			// is centered.
			textAlign = getConfigNum(getConfigData("titleAlign", "0"));
			if (textAlign == 1) {
				//标题垂直居中
				ViewGroup.LayoutParams lp = holder.content_layout.getLayoutParams();
				if (lp != null && lp instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) lp;
					relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
					holder.content_layout.setLayoutParams(relativeParams);
				}
				holder.content_layout.setGravity(Gravity.CENTER_VERTICAL);
			}
		}
		// -1 means unset, and the brief's top padding then uses default_spaceBriefToTitle (4)
		// through Util.toDip.
		spaceBriefToTitle = getConfigNum(getConfigData("spaceBriefToTitle", "-1"));
		if (holder.brief_tv != null) {
			showBrief = getConfigNum(getConfigData("showBrief", "" + default_showBrief));
			if (showBrief == 1 && textAlign != 1) {
				setViewVisibility(holder.brief_tv, View.VISIBLE);
				brief_color = getConfigColor(getConfigData("briefFontColor", "attrs/briefColor",
						"" + default_brief_color));
				String briefLines = getConfigData("briefLineNum", "attrs/briefLines", "");
				initText(null, holder.brief_tv, getConfigData("briefFontSize", "attrs/briefTextSize", ""), brief_color,
						getConfigData("briefLineDistance", "attrs/briefTextLeading", ""), briefLines);
				if (spaceBriefToTitle != -1) {
					holder.brief_tv.setPadding(0, Util.toDip(spaceBriefToTitle), 0, 0);
				} else {
					holder.brief_tv.setPadding(0, Util.toDip(default_spaceBriefToTitle), 0, 0);
				}
			} else {
				setViewVisibility(holder.brief_tv, View.GONE);
			}
		}
		if (holder.index_img != null) {
			String imgWidthRadio = getConfigData("imageWidthAsScreenRatio", "");
			String imgHeightRadio = getConfigData("imageHeightAsWidthRatio", "");
			// Width is the ratio times the screen width, and height is the width divided by the
			// second ratio. Example on WIDTH 720 with "0.3" and "1.5": 216 by 144.
			if (!TextUtils.isEmpty(imgWidthRadio)) {
				index_pic_width = (int) (ConvertUtils.toFloat(imgWidthRadio) * Variable.WIDTH);
			}
			if (!TextUtils.isEmpty(imgHeightRadio)) {
				index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imgHeightRadio));
			}
			//未配置图片尺寸时按卡片内宽和默认宽高比计算
			if (index_pic_height == 0 || index_pic_width == 0) {
				index_pic_width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
				index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
			}
			ViewGroup.LayoutParams lp = holder.index_img.getLayoutParams();
			lp.width = index_pic_width;
			lp.height = index_pic_height;
			holder.index_img.setLayoutParams(lp);
		}
		// A value of 0 makes setType and setTypeInImg hide every type marker.
		showLogoImage = getConfigNum(getConfigData("showLogoImage", "" + default_showLogoImage));
		if (holder.play_img != null) {
			// Defaults to the field's current value (initially 6), so a value read earlier
			// persists when the key is absent. Positions 1 to 5 place the play icon, and 6 makes
			// setType draw a video mark in mark_icon instead.
			cornerPicLocationInt = getConfigNum(getConfigData("logoImageAlign", "" + cornerPicLocationInt));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.play_img.getLayoutParams();
			lp.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
			// A nonzero width makes the play icon a square of that many dp.
			int playIconWidth = getConfigNum(getConfigData("playIconWidth", "0"));
			if (playIconWidth != 0) {
				lp.width = Util.toDip(playIconWidth);
				lp.height = Util.toDip(playIconWidth);
			}
			//1左上 2左下 3居中 4右上 5右下，其余不显示播放图标
			switch (cornerPicLocationInt) {
			case 1:
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				holder.play_img.setLayoutParams(lp);
				break;
			case 2:
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.play_img.setLayoutParams(lp);
				break;
			case 3:
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.play_img.setLayoutParams(lp);
				break;
			case 4:
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				holder.play_img.setLayoutParams(lp);
				break;
			case 5:
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder.play_img.setLayoutParams(lp);
				break;
			// Any value outside 1 to 5, including the default 6, hides the play icon here.
			default:
				setViewVisibility(holder.play_img, View.GONE);
				break;
			}
		}
		if (holder.source_tv != null) {
			showSource = getConfigNum(getConfigData("showSource", "0"));
			setViewVisibility(holder.source_tv, showSource == 1 ? View.VISIBLE : View.GONE);
		}
		if (holder.time_tv != null) {
			showTime = getConfigNum(getConfigData("showTime", "" + default_showTime));
			// The showDate flag falls back to the same default as showTime.
			newShowDate = getConfigNum(getConfigData("showDate", "" + default_showTime));
			setViewVisibility(holder.time_tv, showTime != 1 && newShowDate != 1 ? View.GONE : View.VISIBLE);
		}
		if (holder.comment_num_tv != null) {
			showComment = getConfigNum(getConfigData("showCommentsNum", "" + default_showComment));
			if (showComment == 1) {
				setViewVisibility(holder.comment_num_tv, View.VISIBLE);
				setViewVisibility(holder.comment_tv, View.VISIBLE);
				// Mode 1 replaces the comment label with a 13 by 13 dp icon and a 4 dp right
				// margin; any other value, including an unset "" that parses to 0, sets a fixed
				// text label.
				commentNumDisplayMode = getConfigNum(getConfigData("commentNumDisplayMode", ""));
				if (commentNumDisplayMode == 1) {
					holder.comment_tv.setText("");
					holder.comment_tv.setBackgroundResource(R.drawable.mix_comment);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
					if (lp != null) {
						lp.width = Util.toDip(13);
						lp.height = Util.toDip(13);
						lp.rightMargin = Util.toDip(4);
						holder.comment_tv.setLayoutParams(lp);
					}
				} else {
					holder.comment_tv.setText("\u8bc4\u8bba");
				}
			} else {
				setViewVisibility(holder.comment_num_tv, View.GONE);
				setViewVisibility(holder.comment_tv, View.GONE);
			}
		}
		if (holder.click_num_tv != null) {
			showClick = getConfigNum(getConfigData("showClickNum", "0"));
			setViewVisibility(holder.click_num_tv, showClick == 1 ? View.VISIBLE : View.GONE);
			setViewVisibility(holder.click_tv, showClick == 1 ? View.VISIBLE : View.GONE);
		}
		if (holder.tuji_num != null) {
			// setType also reads this: "tuji" rows hide mark_icon when the count is shown.
			showTujiNum = getConfigNum(getConfigData("showTujiNum", "0"));
			setViewVisibility(holder.tuji_num, showTujiNum == 1 ? View.VISIBLE : View.GONE);
		}
		// getFormatTime reads this to choose the time format.
		changeTimeFormat = getConfigNum(getConfigData("changeTimeFormat", "0"));
	}

	protected int index_pic_height;

	protected int index_pic_width;

	/**
	 * Fallback for titleFontColor, and also the value compared with "#222222" to pick the
	 * after-click color.
	 */
	protected String default_title_color;
	protected int title_color;
	private int showSource;
	private int showLogoImage;
	/** 1：评论用图标显示，否则显示文字“评论”*/
	private int commentNumDisplayMode;
	protected int showTime;
	protected int newShowDate;
	protected int showComment;
	protected int showClick;
	private int showTujiNum;
	protected int showAuthor = 1;
	protected int textAlign;

	/**
	 * These are pixel values after parseSize320, set by resetView. They also size the divider
	 * lines and the fallback image width.
	 */
	protected int outSideDistance;
	protected int outTopDistance;
	protected int sideDistance; 
	protected int topDistance;
	
	/**
	 * 基础数据默认值
	 */
	//缩放后的图片与边框之间的左右间距
	protected int default_sideDistance = 10;
	//缩放后的图片与边框之间的上下间距
	protected int default_topDistance = 10;
	//两个卡片之间的上下间距
	protected int default_out_topDiatance = Variable.Card_Vertical_Space;
	//两个卡片之间的左右间距
	protected int default_out_sideDiatance = Variable.Card_Horizontal_Space;
	protected int default_showBrief = 0;// 0不显示，1显示
	protected String default_brief_color = "#cccccc";// 简介字号颜色 默认有值
	/**
	 * 6 is the value setVideoType and setType treat as having no play icon.
	 */
	protected int cornerPicLocationInt = 6;// 角标位置
	protected int default_showTime = 0;// 0不显示，1显示
	protected String default_line_color = "";// 分隔线
	protected int spaceBriefToTitle = -1;//标题与简介的间距
	protected int default_showLogoImage = 1;
	protected int default_spaceBriefToTitle = 4;
	protected float defaultImgWidthRadio = 16 / 9f;// 未配置图片尺寸时的宽高比
	/**
	 * 控制是否显示列表里item的评论数
	 */
	protected int default_showComment = 1;

	protected int brief_color;
	protected int showBrief;

	protected int placeIndexpic;

	protected Context context;
	
	/**
	 * 用于控制item是否需要切换时间格式
	 */
	protected int changeTimeFormat;
	
	@Override
	public void setImageSize() {
	}
	@Override
	public void setListener(ListViewHolder holder) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id",itemBaseBean.getId());
		map.put("title", itemBaseBean.getTitle());
		map.put("content_fromid", itemBaseBean.getContent_fromid());
		Bundle bundle = new Bundle();
		// Read with getMultiValue and defaulting to "0"; only "1" sends the whole list along.
		String moduleDetailSlide = ConfigureUtils.getMultiValue(module_data, "attrs/moduleDetailSlide", "0");
		if (moduleDetailSlide.equals("1")) {
			bundle.putParcelableArrayList("list", items);
		}
		// The module's "sign" entry is passed to the next screen under sign_of_draft.
		bundle.putString("sign_of_draft", module_data.get("sign"));
		Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map),
				itemBaseBean.getOutlink(), "", bundle);
		// setReaded always returns true, so this branch always runs. The color choice matches the
		// one setData makes for read titles.
		if(setReaded()){
			if(holder.title_tv != null){
				if(TextUtils.equals("#222222", default_title_color)){
					changeTextColorOfListener(holder.title_tv,context.getResources().getColor(R.color.list_item_after_click));
				}else{
					changeTextColorOfListener(holder.title_tv,context.getResources().getColor(R.color.list_item_dark_after_click));
				}
			}
		}
	}

	@Override
	public void setPosition(int position) {
		this.position = position;

	}
	@Override
	public void changeTextColorOfListener(TextView textView,int color) {
		textView.setTextColor(color);
	}
	
	/**
	 * Shows the play icon for module ids starting with "vod" only when a corner position other
	 * than 6 is configured. With 6, setType draws the video mark in mark_icon instead.
	 */
	private void setVideoType(ListViewHolder holder) {
		if (itemBaseBean.getModule_id().startsWith("vod")&&cornerPicLocationInt!=6) {
			setViewVisibility(holder.play_img, View.VISIBLE);
		}else{
			setViewVisibility(holder.play_img, View.GONE);
		}
	}

	/**
	 * "news" ids show the gallery, video and audio icons when the matching flags equal "1". The
	 * exact id "ad" shows mark_ad and hides the time. Other ids get at most one mark_icon
	 * drawable, picked by prefix. A null module id leaves every marker as it was.
	 */
	private void setType(ListViewHolder holder) {
		
		if(showLogoImage == 0)
		{
			setViewVisibility(holder.mark_icon, View.GONE);
			setViewVisibility(holder.mark_video_icon, View.GONE);
			setViewVisibility(holder.mark_tuji_icon, View.GONE);
			setViewVisibility(holder.mark_audio_icon, View.GONE);
		}
		else
		{
			String moduleId = itemBaseBean.getModule_id();
			if (moduleId != null) {
				if(moduleId.startsWith("news")){
					setViewVisibility(holder.mark_icon, View.GONE);
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_tuji())) {
						setViewVisibility(holder.mark_tuji_icon, View.VISIBLE);
					}else{
						setViewVisibility(holder.mark_tuji_icon, View.GONE);
					}
					
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_video())) {
						setViewVisibility(holder.mark_video_icon, View.VISIBLE);
					}else{
						setViewVisibility(holder.mark_video_icon, View.GONE);
					}
					if (TextUtils.equals("1", itemBaseBean.getIs_have_content_audio())) {
						setViewVisibility(holder.mark_audio_icon, View.VISIBLE);
					}else{
						setViewVisibility(holder.mark_audio_icon, View.GONE);
					}
				}else if(moduleId.equals("ad")){
					setViewVisibility(holder.mark_ad, View.VISIBLE);
					setViewVisibility(holder.mark_icon, View.GONE);
					setViewVisibility(holder.mark_video_icon, View.GONE);
					setViewVisibility(holder.mark_tuji_icon, View.GONE);
					setViewVisibility(holder.mark_audio_icon, View.GONE);
					setViewVisibility(holder.time_tv, View.GONE);
				}else{
					setViewVisibility(holder.mark_video_icon, View.GONE);
					setViewVisibility(holder.mark_tuji_icon, View.GONE);
					setViewVisibility(holder.mark_audio_icon, View.GONE);
					if (moduleId.startsWith("vod") && cornerPicLocationInt==6) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon,
								R.drawable.default_list_video);
					} else if (moduleId.startsWith("vote")) {
						setViewVisibility(holder.mark_icon, View.GONE);
					} else if (moduleId.startsWith("tuji") && showTujiNum==1) {
						setViewVisibility(holder.mark_icon, View.GONE);
					} else if (moduleId.startsWith("tuji")) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon,
								R.drawable.default_list_pic);
					} else if (moduleId.startsWith("special")) {
						setViewVisibility(holder.mark_icon, View.VISIBLE);
						ThemeUtil.setImageResource(context, holder.mark_icon,
								R.drawable.default_list_special);
					} else {
						setViewVisibility(holder.mark_icon, View.GONE);
					}
					
				}
			}
		}
	}

	/**
	 * Sets a fixed text label for ids starting with "vote", "tuji" or "special", and hides the
	 * label for every other id.
	 */
	private void setTypeInImg(ListViewHolder holder) {
		if(showLogoImage==0){
			setViewVisibility(holder.img_type_tv, View.GONE);
		}else{
			String moduleId = itemBaseBean.getModule_id();
			if (moduleId.startsWith("vote")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText("\u6295\u7968");
			} else if (moduleId.startsWith("tuji")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText("\u56fe\u96c6");
			} else if (moduleId.startsWith("special")) {
				setViewVisibility(holder.img_type_tv, View.VISIBLE);
				holder.img_type_tv.setText("\u4e13\u9898");
			}  else {
				setViewVisibility(holder.img_type_tv, View.GONE);
			}
		}
	}

	/**解析 timeStamp时间  返回不同的时间格式显示 */
	protected String getFormatTime(String timeStamp){
		// changeTimeFormat 1 formats with the full date-time pattern through
		// standard_MixListDetail; any other value uses getRefrshTime with a date-only pattern. A
		// NumberFormatException returns the raw timestamp unchanged.
		String dataline = null;
		try {
			if(changeTimeFormat == 1){
				dataline = DataConvertUtil.standard_MixListDetail(timeStamp,"yyyy-MM-dd HH:mm:ss");
			}else{
				dataline = DataConvertUtil.getRefrshTime(timeStamp, "yyyy-MM-dd");
			}
		} catch (NumberFormatException e) {
			dataline = timeStamp;
		}
		return dataline;
	}
	/**
	 * Both the card background and the ad mark's configured color go through this method, so
	 * overriding it changes both.
	 */
	public void setViewBackground(View view , int color){
		view.setBackgroundColor(color);
	}
}
