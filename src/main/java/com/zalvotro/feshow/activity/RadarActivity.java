/*
 * Shows a searching radar while continuous AMap location runs, then uses each fix to fetch the
 * nearby ranking and decide where to go next. Each fix reaches onLocationChanged and is posted to
 * mHandler with a 3-second delay. The handler splits the location string into longitude and
 * latitude and calls requestNet, which sends them with the customer ID and app ID. A reply with
 * error code 1 passes its data array to setData. setData numbers the entries and, once it finds
 * the entry matching App.getCustomerID(), either closes the screen with a toast or opens
 * PositionActivity. onDestroy stops the client and clears the handler queue.
 */
package com.zalvotro.feshow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.actionbaraddui.SearchDevicesView;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.RadarBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.utils.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 雷达排名
 *
 */
public class RadarActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener {

    private LinearLayout back_linear;
    private Button popularBtn, attentionBtn, filterBtn; // 标题右栏按钮
    private TextView middletext;
    // 位置相关
    FinalHttp finalHttp;
    /**
     * Read from the launching intent; sent as the cid parameter and forwarded to PositionActivity.
     */
    String CustomerID;
    /**
     * Set only by setData, which stores the entry matching App.getCustomerID() here and its
     * 1-based position in myRanking.
     */
    RadarBean myRadarBean;
    int myRanking;
    SearchDevicesView search_device_view;
    /**
     * Set by setData to the list's first entry, whether or not it is this customer's own entry.
     */
    RadarBean firstRadarBean;
    TextView txtLat;
    /**
     * Created in onCreate and both stopped and destroyed in onDestroy, so it lives exactly as long
     * as the activity.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    protected boolean gps_enabled, network_enabled;
    protected Context context;
    protected LocationManager locationManager;
    protected LocationListener locationListener;
    TextView mTv;
    String lat;
    /**
     * These stay null until the first MSG_LOCATION_FINISH message is handled, and each later fix
     * overwrites them.
     */
    String longitude, latitude, provider;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar_layout);
        finalHttp = new FinalHttp();

        // The launching intent must carry extras, since getExtras() returns null otherwise and
        // this call would throw.
        CustomerID = getIntent().getExtras().getString("CustomerID");
        Log.e("RadarActivity", "CustomerID=" + CustomerID);
        initView();
        mTv = (TextView) findViewById(R.id.mTv);
        // Built on the application context, so the client holds no reference to this activity's
        // Context.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置高精度定位模式
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置选项
        initOption();
        // Keeps location running after the first fix, so onLocationChanged can fire repeatedly at
        // the interval set in initOption.
        locationOption.setOnceLocation(false);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // From here fixes are delivered to onLocationChanged, because this activity was registered
        // as the listener above.
        locationClient.startLocation();
        // Three seconds later the handler's MSG_LOCATION_START case puts the in-progress status
        // text into mTv.
        mHandler.sendEmptyMessageDelayed(Utils.MSG_LOCATION_START, 3000);
        // longitude and latitude are still unset here. mHandler fills them on MSG_LOCATION_FINISH,
        // after the first fix.
        Log.e("RadarActivity", "longitude=" + longitude + "------latitude="
                + latitude + "-----CustomerID=" + CustomerID);

    }

    /**
     * 集合非空时返回1，否则返回0
     */

    private int getPosition(List<RadarBean> lists, String CoustmerScore) {
        for (int i = 0; i < lists.size(); i++) {
            String score = lists.get(i).getCoustmerScore();
            return 1;
        }

        return 0;
    }

    // 初始化标题栏内容
    private void initView() {
        back_linear = (LinearLayout) findViewById(R.id.back_linear);
        popularBtn = (Button) findViewById(R.id.popularBtn);
        attentionBtn = (Button) findViewById(R.id.attentionBtn);
        filterBtn = (Button) findViewById(R.id.filterBtn);
        middletext = (TextView) findViewById(R.id.middletext);
        search_device_view = (SearchDevicesView) findViewById(R.id.search_device_view);
        // setWillNotDraw(false) makes the view's own onDraw run, which a view that defaults to not
        // drawing would otherwise skip.
        search_device_view.setWillNotDraw(false);
        search_device_view.setSearching(true);
        back_linear.setVisibility(View.VISIBLE);
        popularBtn.setVisibility(View.GONE);
        attentionBtn.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
        middletext.setVisibility(View.VISIBLE);
        middletext.setText(R.string.mojing_text12);
        // Only clickListener is registered here; the activity's own onClick is attached to no view
        // in this class.
        back_linear.setOnClickListener(clickListener);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped before the handler queue is cleared, so no new fix can queue
        // another message afterwards.
        locationClient.stopLocation();
        locationClient.onDestroy();
        // Drops pending delayed START and FINISH messages, so requestNet cannot run after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles only the back_linear id and finishes the activity; any other id falls through
     * unchanged.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_linear:
                    // 返回按键
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message on this handler goes
     * straight into this switch.
     */
    Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                // 开始定位
                case Utils.MSG_LOCATION_START:
                    mTv.setText("\u6b63\u5728\u5b9a\u4f4d...");
                    break;
                // 定位完成
                case Utils.MSG_LOCATION_FINISH:
                    // The fix was placed in msg.obj by onLocationChanged.
                    AMapLocation loc = (AMapLocation) msg.obj;

                    String result = Utils.getLocationStr(loc);
                    System.out.println(result + "\u7ecf\u7eac\u5ea6");
                    // The string must hold at least two comma-separated fields: for "120.1,30.2",
                    // fields[0] "120.1" becomes longitude and fields[1] "30.2" becomes latitude.
                    String[] fields = result.split(",");
                    // Every pass of the loop assigns the same two fields, so the result equals
                    // doing it once.
                    for (int i = 0; i < fields.length; i++) {
                        System.out.println("--" + fields[i]);
                        longitude = fields[0];// 经度
                        latitude = fields[1];// 纬度
                    }
                    Log.e("\u7ecf\u7eac\u5ea6", "result=" + result + "----longitude="
                            + longitude + "---latitude=" + latitude);
                    // One ranking request is sent per handled fix, using the coordinates just
                    // stored.
                    requestNet();
                    break;
                // 停止定位
                case Utils.MSG_LOCATION_STOP:
                    mTv.setText("\u5b9a\u4f4d\u505c\u6b62");
                    break;
                default:
                    break;
            }
        };
    };

    private void initOption() {
        // The interval is given in milliseconds; the value exceeds the int range, which is why it
        // is parsed with Long.valueOf.
        String strInterval = "20000000000";
        // 设置定位间隔,单位毫秒
        if (!TextUtils.isEmpty(strInterval)) {
            locationOption.setInterval(Long.valueOf(strInterval));
        }
    }

    // 定位实时接口
    private void requestNet() {
        final AjaxParams params = new AjaxParams();
        // {cid:用户ID,Lon:经度,Lat:纬度}
        params.put("cid", CustomerID);
        // Sent as strings exactly as split from the location text, with no reformatting.
        params.put("Lon", longitude);
        params.put("Lat", latitude);
        params.put("AppId", App.Appid);

        Log.e("RadarActivity", "longitude=" + longitude + "------latitude="
                + latitude + "-----CustomerID=" + CustomerID);
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // fastjson maps the reply onto CodeBean; only error code 1 counts as success, and
                // every other code or a null parse shows the failure toast.
                CodeBean codeBean = JSON.parseObject(t,
                        CodeBean.class);
                Log.e("PositionActivity", "\u96f7\u8fbe\u4f4d\u7f6e\u6392\u540dt=" + t);

                if (codeBean != null && codeBean.getErrCode() == 1) {
                    setData(codeBean.getData());
                } else {
                    Toast.makeText(RadarActivity.this, "\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };

        // Sent as a GET to the ranking endpoint; only onSuccess is overridden, so a failed request
        // shows nothing.
        finalHttp.get(Constants.service_ip + Constants.GetRanking,
                params, ajaxCallBack);
    }

    private void setData(String data) {
        // When this ID is empty the whole body is skipped and the screen stays on the radar.
        String myCustomerID = App.getCustomerID();
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        if (!TextUtils.isEmpty(myCustomerID)) {
            // The data field must be a JSON array of RadarBean objects for this parse to succeed.
            List<RadarBean> radarBeans = JSON
                    .parseArray(data, RadarBean.class);
            for (int i = 0; i < radarBeans.size(); i++) {
                // Index 0 is handled separately only so that firstRadarBean is recorded; the
                // matching and navigation rules are the same as for later indices.
                if (i == 0) {
                    if (myCustomerID.equals(radarBeans.get(i).getCustomerID())) {
                        myRadarBean = radarBeans.get(i);
                        firstRadarBean = radarBeans.get(i);
                        myRanking = 1;
                        // getHeadimg must be non-null. Either default head-image path counts as no
                        // uploaded photo, so the screen closes with a toast.
                        if (radarBeans.get(0).getHeadimg()
                                .equals("/App/headimg/girl.png")
                                || radarBeans.get(0).getHeadimg()
                                .equals("/App/headimg/boy.png")) {
                            Toast.makeText(this, "\u8bf7\u5148\u4e0a\u4f20\u60a8\u7684\u5934\u50cf", Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                            return;
                        } else {
                            // At least five entries are needed: with four, size() <= 4 holds and
                            // the screen closes with a toast, while with five it goes on to
                            // PositionActivity.
                            if (radarBeans.size() <= 4) {
                                Toast.makeText(this,
                                        "\u9700\u8981\u4e94\u4e2a\u4eba\u6253\u5206\u540e\uff0c\u624d\u53ef\u4ee5\u5728\u641c\u7d22\u5230\u60a8\u7684\u6392\u540d",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            } else {
                                // Passes the coordinates from the latest fix, then finishes so the
                                // radar screen leaves the back stack.
                                Intent intent = new Intent(this,
                                        PositionActivity.class);
                                intent.putExtra("CustomerID", CustomerID);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("latitude", latitude);
                                startActivity(intent);
                                finish();
                                return;
                            }

                        }

                    } else {
                        // The first entry is not this customer's, so it is recorded as the first
                        // entry and ranked 1.
                        firstRadarBean = radarBeans.get(i);
                        radarBeans.get(i).setRanking(i + 1);
                    }
                } else {
                    // A match at index i gives this customer rank i+1, so a match at index 2 gives
                    // myRanking 3.
                    if (myCustomerID.equals(radarBeans.get(i).getCustomerID())) {
                        myRadarBean = radarBeans.get(i);
                        myRanking = i + 1;
                        if (radarBeans.get(i).getHeadimg()
                                .equals("/App/headimg/girl.png")
                                || radarBeans.get(i).getHeadimg()
                                .equals("/App/headimg/boy.png")) {
                            Toast.makeText(this, "\u8bf7\u5148\u4e0a\u4f20\u60a8\u7684\u5934\u50cf", Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                            return;
                        } else {
                            if (radarBeans.size() <= 4) {
                                Toast.makeText(this,
                                        "\u9700\u8981\u4e94\u4e2a\u4eba\u6253\u5206\u540e\uff0c\u624d\u53ef\u4ee5\u5728\u641c\u7d22\u5230\u60a8\u7684\u6392\u540d",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            } else {
                                Intent intent = new Intent(this,
                                        PositionActivity.class);
                                intent.putExtra("CustomerID", CustomerID);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("latitude", latitude);
                                startActivity(intent);
                                finish();
                                return;
                            }

                        }
                    } else {
                        // Only entries before the match are ranked, because every branch that
                        // finds the match returns.
                        radarBeans.get(i).setRanking(i + 1);
                    }
                }
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // A null fix is ignored and posts nothing.
        if (loc != null) {
            // obtainMessage takes a pooled Message that already targets mHandler.
            Message msg = mHandler.obtainMessage();
            msg.obj = loc;
            msg.what = Utils.MSG_LOCATION_FINISH;
            // Location runs continuously (setOnceLocation(false)), so every fix posts its own
            // message and, 3 seconds later, sends its own ranking request. The fix travels in
            // msg.obj and is read back in the MSG_LOCATION_FINISH case.
            mHandler.sendMessageDelayed(msg, 3000);
        }

    }

}
