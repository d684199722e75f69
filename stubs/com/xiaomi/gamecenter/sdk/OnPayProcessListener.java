/* Stand-in for the Xiaomi game SDK: the answer of a payment. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
