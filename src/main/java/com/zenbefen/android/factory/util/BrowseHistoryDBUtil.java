package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/** The items the user has opened, newest last; an item opened again moves to the end. */
public class BrowseHistoryDBUtil {

	public static class BrowseHistoryBean {
		/**
		 * Public fields, which FinalDb stores as the table's columns.
		 */
		public String content_id, id, content_fromid, imgUrl, outlink, module_id, title;
	}

	public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
			String outlink, String module_id, String title) {
		// Deleting first keeps one row per item and moves a reopened item to the end. Rows match
		// by module_id and id, not content_id.
		fdb.deleteByWhere(BrowseHistoryBean.class, "module_id=? and id=?", module_id, id);
		BrowseHistoryBean bean = new BrowseHistoryBean();
		bean.content_id = content_id;
		bean.id = id;
		bean.content_fromid = content_fromid;
		bean.imgUrl = imgUrl;
		bean.outlink = outlink;
		bean.module_id = module_id;
		bean.title = title;
		fdb.save(bean);
	}
}
