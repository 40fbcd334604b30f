/*
 * Offers four entries, age groups, sex ratio, radar and find, and each one opens its screen when
 * the stored "first_login" flag is true and the login screen otherwise. The flag and the IDs
 * passed as extras are read from preferences in onCreate and again in every onResume, so changes
 * stored elsewhere take effect when the fragment comes back. The view is inflated once in onCreate
 * and handed back by onCreateView.
 */
package com.zalvotro.feshow.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.AgePieCharActivity;
import com.zalvotro.feshow.activity.FindActivity;
import com.zalvotro.feshow.activity.HistogramActivity;
import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.RadarActivity;

public class MoJingFragment extends Fragment {
    /**
     * Names both the preferences file and the boolean key inside it that gates the four entries.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_login";
    /**
     * Inflated once in onCreate and returned by every onCreateView call.
     */
    private View mMainView;

    private LinearLayout back_linear;
    private Button popularBtn, attentionBtn, filterBtn;
    private TextView middletext;
    private LinearLayout ageLin,sexLin,fanxiuLin,findLin;

    /**
     * Static and shared between instances; each onCreate and onResume overwrites SessionId,
     * CustomerID and LoginID from preferences.
     */
    public static String SessionId, CustomerID, LoginID,CustomerID1, LoginID1,name;
    /**
     * When true, the entries open their screens. It defaults to false when the key is absent, so
     * with nothing stored every tap opens the login screen.
     */
    boolean isLoggedIn = false;// 是不是第一次登陆

    SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //强制竖屏；

        // MODE_PRIVATE is the static Context constant reached through the activity instance; it
        // keeps the file private to the app.
        preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME,
                getActivity().MODE_PRIVATE);
        isLoggedIn = preferences.getBoolean("first_login", false);
        CustomerID = preferences.getString("CustomerID", "");// 登录的CustomerID
        LoginID = preferences.getString("LoginID", "");
        SessionId = preferences.getString("SessionId", "");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // vp_main only supplies layout parameters; the view stays detached until onCreateView
        // returns it.
        mMainView = inflater.inflate(R.layout.mojing_layout, (ViewGroup) getActivity().findViewById(R.id.vp_main), false);

        back_linear = (LinearLayout) mMainView.findViewById(R.id.back_linear);
        popularBtn = (Button) mMainView.findViewById(R.id.popularBtn);
        attentionBtn = (Button) mMainView.findViewById(R.id.attentionBtn);
        filterBtn = (Button) mMainView.findViewById(R.id.filterBtn);
        middletext = (TextView) mMainView.findViewById(R.id.middletext);

        popularBtn.setVisibility(View.GONE);
        attentionBtn.setVisibility(View.GONE);
        middletext.setVisibility(View.VISIBLE);
        middletext.setText(R.string.mojing_string);
        filterBtn.setVisibility(View.GONE);
        ageLin= (LinearLayout) mMainView.findViewById(R.id.ageLin);//年龄段
        sexLin= (LinearLayout) mMainView.findViewById(R.id.sexLin);//性别比例
        fanxiuLin= (LinearLayout) mMainView.findViewById(R.id.fanxiuLin);//反修雷达情况
        findLin= (LinearLayout) mMainView.findViewById(R.id.findLin);//发现模式

        ageLin.setOnClickListener(clickListener);
        sexLin.setOnClickListener(clickListener);
        fanxiuLin.setOnClickListener(clickListener);
        findLin.setOnClickListener(clickListener);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any earlier container holding the reused view, because Android refuses to add a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A login or logout made in the screens opened from here changes the stored flag and IDs.
        isLoggedIn = preferences.getBoolean("first_login", false);
        // Absent keys become empty strings, and those empty values are what the extras then carry.
        CustomerID = preferences.getString("CustomerID", "");
        LoginID = preferences.getString("LoginID", "");
        SessionId = preferences.getString("SessionId", "");
    }

    /**
     * All four branches check the same flag, but their extras differ. The age and radar screens
     * get CustomerID, the find screen gets SessionId, and the sex ratio screen gets none. The
     * login screen is always opened with no extras.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ageLin://年龄段
                    // isLoggedIn is read again in onResume, so a login made from here counts on return.
                    if (isLoggedIn) {
                        Intent ageIntent=new Intent(getActivity(),AgePieCharActivity.class);
                        ageIntent.putExtra("CustomerID", CustomerID);
                        startActivity(ageIntent);
                    }
                    else{
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.sexLin://性别比例
                    if (isLoggedIn) {
                        Intent sexIntent=new Intent(getActivity(),HistogramActivity.class);
                        startActivity(sexIntent);
                    }
                    else{
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.fanxiuLin://反修雷达情况
                    if (isLoggedIn) {
                        Intent radarIntent=new Intent(getActivity(),RadarActivity.class);
                        radarIntent.putExtra("CustomerID", CustomerID);
                        startActivity(radarIntent);
                    }
                    else{
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
                case R.id.findLin://发现模式
                    if (isLoggedIn) {
                        Intent findIntent=new Intent(getActivity(), FindActivity.class);
                        findIntent.putExtra("SessionId", SessionId);
                        startActivity(findIntent);
                    }
                    else{
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(loginIntent);
                    }
                    break;
            }
        }
    };
}
