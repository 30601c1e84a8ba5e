/*
 * An empty type; MainActivity passes null where one is expected.
 */
package com.zenbefen.android.factory.bean;

public class ViewDataMapping {
}
