/*
 * Sets up the state every module screen shares. On create it reads the "sign" extra and looks up
 * that module's config and api map. It also creates the request helper, FinalDb, preferences and
 * the action bar. A subclass must set any sign before calling super.onCreate. It must call
 * setContentView only afterwards, because the override places the layout under the action bar made
 * here.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A screen of a module: reads the module of its "sign" extra and puts the app's action bar above
 * its content.
 */
public class BaseSimpleActivity extends BaseActivity {

	protected Context mContext;
	protected Activity mActivity;
	protected Bundle bundle;
	protected String sign;
	protected Map<String, String> module_data;
	protected Map<String, String> api_data;
	protected LayoutInflater mLayoutInflater;
	protected HogeActionBar actionBar;
	protected LinearLayout mRequestLayout;
	protected LinearLayout mLoadingFailureLayout;
	protected DataRequestUtil mDataRequestUtil;
	protected FinalDb fdb;
	protected SharedPreferenceService mSharedPreferenceService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		// An intent without extras gets an empty Bundle, so sign is null rather than throwing. A
		// null sign finds no module text, and toMap then returns an empty map, never null.
		bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		sign = bundle.getString("sign");
		module_data = ConfigureUtils.getModuleData(sign);
		// The module's "api" entry is JSON text; when it is missing the map is empty and api paths
		// read as "".
		api_data = ConfigureUtils.toMap(module_data.get("api"));
		mLayoutInflater = LayoutInflater.from(this);
		mDataRequestUtil = DataRequestUtil.getInstance(this);
		fdb = FinalDb.create(this);
		mSharedPreferenceService = new SharedPreferenceService(this);
		actionBar = new HogeActionBar(this);
		initActionBar();
	}

	protected void initActionBar() {
		// A module without a name shows an empty title.
		actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only the layout id overload is wrapped. The action bar goes first, and the layout is
		// inflated into the same vertical root below it.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(actionBar);
		mLayoutInflater.inflate(layoutResID, root);
		super.setContentView(root);
	}
}
