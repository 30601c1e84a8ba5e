/*
 * Shows one column's audio programmes: a header with the column's cover picture and a "resume last
 * listened" bar, above a paged list of items. onCreate wires things in a fixed order: inflate and
 * bind the header, attach it to the list, request the cover, start the first refresh load, then
 * set click handlers. onResume reads the last playback record from shared preferences to fill the
 * resume bar. It also passes the play state, most recently received by the broadcast receiver, to
 * the adapter. The field items mirrors every row appended to the list adapter, so a tap on the
 * resume bar can send the whole playlist to the player screen.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VodAudioPlayListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.vod.R;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodAudioListDetailsActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Created and registered in onStart only while null, so repeated onStart calls register it
     * once; it is unregistered in onDestroy.
     */
    private MediaStateBroadcastReceiver stateReceiver;
    /**
     * Latest "state" extra from the media broadcast; null until the first broadcast arrives, and
     * only applied to the adapter in onResume.
     */
    private String play;
    /**
     * Kept in step with the adapter: cleared whenever the adapter is cleared and extended with the
     * same rows it appends.
     */
    private ArrayList<VodBean> items = new ArrayList<VodBean>();
    /**
     * onResume calls column_id.equals, so this must be non-null by then; it also keys both request
     * URLs and the adapter.
     */
    private String column_id;
    private String vod_id;
    /**
     * curr_position and total are only refreshed in onResume when the saved record belongs to this
     * column; otherwise they keep earlier values.
     */
    private long curr_position;
    private long total;

    private ListViewLayout mListView;
    private VodAudioPlayListAdapter adapter;

    private View detailHeaderView;
    private RelativeLayout vod_audio_list_detail_header_layout;
    private ImageView vod_audio_list_detail_header_indexpic;
    private ImageView vod_audio_list_detail_header_back;
    private RelativeLayout vod_audio_list_detail_header_bottom;
    private TextView vod_audio_list_detail_header_history;
    private TextView vod_audio_list_detail_header_rote;

    /**
     * Needs detailHeaderView already inflated, so it is only called from initHeader after the
     * inflate.
     */
    private void bindViews() {
    	vod_audio_list_detail_header_layout = (RelativeLayout) detailHeaderView.findViewById(R.id.vod_audio_list_detail_header_layout);
        vod_audio_list_detail_header_indexpic = (ImageView) detailHeaderView.findViewById(R.id.vod_audio_list_detail_header_indexpic);
        vod_audio_list_detail_header_back = (ImageView) detailHeaderView.findViewById(R.id.vod_audio_list_detail_header_back);
        vod_audio_list_detail_header_bottom = (RelativeLayout) detailHeaderView.findViewById(R.id.vod_audio_list_detail_header_bottom);
        vod_audio_list_detail_header_history = (TextView) detailHeaderView.findViewById(R.id.vod_audio_list_detail_header_history);
        vod_audio_list_detail_header_rote = (TextView) detailHeaderView.findViewById(R.id.vod_audio_list_detail_header_rote);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vod_audio_list_detail_layout);
        Util.setVisibility(actionBar, View.GONE);
        
        column_id = bundle.getString("id");

        // initHeader must come before initViews, which attaches detailHeaderView to the list.
        // setListeners runs after both because it uses the bound header views.
        initHeader();
        initViews();
        getTitle(column_id);
        // A refresh call: offset 0, and cached rows are shown first if the list is still empty.
        onLoadMore(mListView, true);
        setListeners();
		}

    @Override
    protected void onStart() {
        super.onStart();
        // Register only once; the receiver is released in onDestroy
        if (stateReceiver == null) {
            stateReceiver = new MediaStateBroadcastReceiver();
            // Only broadcasts whose action is the app package name plus ".media.state" reach the
            // receiver.
            IntentFilter filter = new IntentFilter(getPackageName() + ".media.state");
            registerReceiver(stateReceiver, filter);
        }

    }

    @Override
    protected void onDestroy() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        super.onDestroy();
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            play = intent.getStringExtra("state");
        }
    }

    private void initHeader() {
    	detailHeaderView = LayoutInflater.from(mContext).inflate(R.layout.vod_audo_list_detail_header_layout, null);
        bindViews();
        // Header height is 420/750 of screen width with integer division, e.g. a width of 1080
        // gives 1080*420/750 = 604 pixels; the picture gets the same height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                Variable.WIDTH * 420 / 750);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, Variable.WIDTH * 420 / 750);
        vod_audio_list_detail_header_layout.setLayoutParams(layoutParams);
        vod_audio_list_detail_header_indexpic.setLayoutParams(layoutParams2);
        // ARGB colour with alpha 0x7f, about half-transparent black laid over the cover.
        vod_audio_list_detail_header_bottom.setBackgroundColor(Color.parseColor("#7f000000"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String fid = mSharedPreferenceService.get("vod_play_fid", "");
        vod_id = mSharedPreferenceService.get("vod_play_id", "");

        // The bar is shown only when the saved record's fid equals this column's id and a non-zero
        // total length is stored.
        if (Util.isEmpty(fid) || !column_id.equals(fid)) {
            Util.setVisibility(vod_audio_list_detail_header_bottom, View.GONE);
        } else {
            curr_position = mSharedPreferenceService.get("vod_play_currentpos", 0L);
            total = mSharedPreferenceService.get("vod_play_totalpos", 0L);
            String vod_name = mSharedPreferenceService.get("vod_play_name", "");
            if (total != 0) {
                // Multiplying as long before dividing keeps precision and avoids int overflow,
                // e.g. 45000 * 100 / 180000 = 25%; the total != 0 check guards the division.
                int rate = (int) (curr_position * 100 / total);
                Util.setVisibility(vod_audio_list_detail_header_bottom, View.VISIBLE);
                vod_audio_list_detail_header_history.setText("上次收听:" + vod_name + "(" + rate + "%)");
            } else {
                Util.setVisibility(vod_audio_list_detail_header_bottom, View.GONE);

            }
        }

        if (adapter != null) {
            // adapter is set in initViews during onCreate, so it normally exists here; play may
            // still be null.
            adapter.setPlayStaue(play);
        }
    }

    private void setListeners() {
        vod_audio_list_detail_header_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved vod_id means no playback record, so the tap does nothing.
                if (!Util.isEmpty(vod_id)) {
                    Bundle bundle = new Bundle();
                    // The player receives the current items list, the saved position and length,
                    // and continueAudio set to 1.
                    bundle.putSerializable("items", items);
                    bundle.putString("vod_id", vod_id);
                    bundle.putString("fid", column_id);
                    bundle.putLong("curr_position", curr_position);
                    bundle.putLong("total_pos", total);
                    bundle.putInt("continueAudio", 1);
                    Go2Util.goTo(mContext, Go2Util.join(sign,
                            "VodAudioDetailsPlay", null), "", "", bundle);
                }
            }
        });

        vod_audio_list_detail_header_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mListView = (ListViewLayout) findViewById(R.id.listView);
        mListView.setListLoadCall(this);
        adapter = new VodAudioPlayListAdapter(mContext, sign, column_id);
        mListView.setAdapter(adapter);
        // Pull-to-load starts off; each successful load sets it again from the size of the
        // returned page.
        mListView.getListView().setPullLoadEnable(false);
        mListView.getListView().setDividerHeight(0);
        mListView.setHeaderView(detailHeaderView);
    }

    private void getTitle(String id) {
        // Expects a JSON array whose first element holds icon.icon_1.default with host, dir,
        // filepath and filename. These are joined in that order with no separators added.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    JSONArray jsonArray = new JSONArray(t);

                    JSONObject icon = jsonArray.getJSONObject(0).getJSONObject("icon");
                    JSONObject icon1 = icon.getJSONObject("icon_1");
                    JSONObject defaultObj = icon1.getJSONObject("default");
                    String host = JsonUtil.parseJsonBykey(defaultObj, "host");
                    String dir = JsonUtil.parseJsonBykey(defaultObj, "dir");
                    String filepath = JsonUtil.parseJsonBykey(defaultObj, "filepath");
                    String filename = JsonUtil.parseJsonBykey(defaultObj, "filename");
                    String pic = host + dir + filepath + filename;

                    ImageLoaderUtil.loadingImg(mContext, pic, vod_audio_list_detail_header_indexpic, Variable.WIDTH,
                            Variable.WIDTH * 420 / 750);

					} catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {

            }
        });
				}

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

        // This local adapter is the list's own adapter and hides the field of the same name inside
        // this method.
        final DataListAdapter adapter = xListLayout.getAdapter();
        int offset = 0;
        // Paging uses the number of rows already shown as the offset, e.g. 20 loaded rows give
        // offset=20.
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id=" + column_id + "&offset=" + offset;
        // The cache is read only for a refresh on an empty list, keyed by the full offset-0 URL.
        // Cached rows appear at once while the network request below still runs.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<VodBean> cachedItems = VodJsonParse.parseJsonData(dbListBean.getData());
                adapter.clearData();
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                adapter.appendData(cachedItems);
                items.clear();
                items.addAll(cachedItems);
                xListLayout.showData(false);
			}
		}

        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                ArrayList<VodBean> newItems = null;
                try {

                    // On invalid data a refresh shows the failure view and a load-more just stops;
                    // in both cases the finally block still calls showData(true).
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        if (isRefresh) {
                            xListLayout.showFailure();
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only refresh responses are stored, under the same URL key the cache
                        // lookup above reads.
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    newItems = VodJsonParse.parseJsonData(result);
                    // On an empty page, a refresh keeps whatever rows (possibly cached) are
                    // already shown, and a load-more shows a "no more data" toast.
                    if (newItems.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", 0);
                        }
                    } else {
                        if (isRefresh) {
                            // Clearing only when rows arrived means cached rows are replaced only
                            // by a non-empty network result.
                            adapter.clearData();
                            items.clear();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(newItems);

                        items.addAll(newItems);

                    }
                    // Further loading stays enabled only after a full page; a page shorter than
                    // Variable.DEFAULT_COUNT turns it off.
                    xListLayout.setPullLoadEnable(newItems.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    xListLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Both refresh and load-more failures show the failure view; the connection-error
                // toast is only shown while a network is connected.
                xListLayout.showFailure();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }
}
