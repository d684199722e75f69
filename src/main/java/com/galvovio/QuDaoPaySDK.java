/*
 * Starts an in-game purchase through the game centre's payment call. payPlatform, callable from
 * any thread, packs the order into a Bundle and posts it to SDKHandler, which calls pay on the
 * thread that built the instance, with the stored Activity. The result is only logged, so callers
 * of this class get no notice of success or failure. The constructor must run first, since it sets
 * the static context and handler.
 */
package com.galvovio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * 渠道支付相关
 *
 */
public class QuDaoPaySDK {
    private static Context mContext = null;
    private static Handler mHandler = null; // 消息
    private final static int COMMMAND_PAY = 1001;


    public QuDaoPaySDK(Context context) {
        // Writes the static field through this, so a later instance replaces the context and the
        // handler for every caller.
        this.mContext = context;
        mHandler = new SDKHandler();
    }

    /**
     * 平台支付
     */
    public static void payPlatform(String orderID, String pName, String param, int money, int flag) {
        Log.e("pay", "goodsParams = " + param);
        Log.e("pay", "orderID = " + orderID);
        Log.e("pay", "money = " + money);
        Log.e("pay", "flag = " + flag);
        Log.e("pay", "pName = " + pName);

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("callback", "");
        data.putString("goodsName", pName);  // 商品名
        data.putString("goodsDes", pName);    // 商品描述
        data.putInt("goodsPrice", money); // 分
        data.putString("orderID", orderID);
        data.putInt("flag", flag);

        msg.setData(data);
        msg.what = COMMMAND_PAY;
        mHandler.sendMessage(msg);
    }

    private void pay(String orderID, String goodsName, String goodsDes, int money, final int nPayFlag, String callbackUrl) {
        MiBuyInfo online = new MiBuyInfo();
        online.setCpOrderId(orderID);
        online.setCpUserInfo(GameCommon.QUDAO_APP_ID); // 这个改为 APPID
        // The amount goes out in whole units by integer division of the fen value: 600 gives 6,
        // and 650 also gives 6.
        online.setAmount(money/100);
        Log.d("pay", "orderId:" + orderID + ",money:" + money);
        MiCommplatform.getInstance().miUniPay((Activity)mContext, online,
                new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Only the logs tell the outcomes apart: 0 is logged as success, -18004 as
                        // cancel, -18003 as failure and -18006 as executed; any other code falls
                        // to the default failure log.
                        switch (code) {
                            case 0:
                                Log.d("pay", "pay success:" + code);
                                break;
                            case -18004:
                                Log.d("pay", "pay cancel:" + code);
                                break;
                            case -18003:
                                Log.d("pay", "pay fail:" + code);
                                break;
                            case -18006:
                                Log.d("pay", "pay excuted:" + code);
                                break;
                            default:
                                Log.d("pay", "pay fail default:" + code);
                                break;
                        }
                    }
                });

    }

    @SuppressLint("HandlerLeak")
    private class SDKHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int cmd = msg.what;
            switch (cmd) {
                case COMMMAND_PAY: {
                    Bundle payData = msg.getData();
                    // These keys must match the ones written in payPlatform; a string key that is
                    // missing yields null.
                    pay(payData.getString("orderID"),  // orderid
                            payData.getString("goodsName"), // name
                            payData.getString("goodsDes"),  // description
                            payData.getInt("goodsPrice"),  // 分
                            payData.getInt("flag"), // pFlag
                            payData.getString("callback"));
                }
            }
        }
    }


}
