/*
 * Records opened items in the FinalDb table of ReadedBean, one row per module and id pair;
 * saveReaded looks the pair up first, so a repeated save adds no second row.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/** The items the user has opened, by module and id. */
public class ReadedUtil {

	public static class ReadedBean {
		public String module_id, id;
	}

	public static boolean isReaded(FinalDb fdb, String module_id, String id) {
		return !fdb.findAllByWhere(ReadedBean.class, "module_id=? and id=?", module_id, id).isEmpty();
	}

	public static void saveReaded(FinalDb fdb, String module_id, String id) {
		if (!isReaded(fdb, module_id, id)) {
			ReadedBean bean = new ReadedBean();
			bean.module_id = module_id;
			bean.id = id;
			fdb.save(bean);
		}
	}
}
