/* Stand-in for the Xiaomi game SDK: the answer of the exit dialog. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
	void onExit(int code);
}
