package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

public class ValidateHelper {

	/** An answer is valid when it is not empty and carries no error. */
	public static boolean isValidData(Context context, String data) {
		// The words "ErrorCode" or "ErrorText" anywhere in the text mark it as an error, even
		// inside content.
		return !TextUtils.isEmpty(data) && !data.contains("ErrorCode") && !data.contains("ErrorText");
	}
}
