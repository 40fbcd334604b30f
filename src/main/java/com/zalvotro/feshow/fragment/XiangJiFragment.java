/*
 * Shows the two publishing choices as a pager tab and sends a tap to XiangJiActivity, or to login.
 * onCreate reads the login flag and ids from the "first_login" preferences and inflates the
 * chooser layout once; onCreateView returns that same view each time. The click listener passes
 * the ids and a "type" so XiangJiActivity skips its own chooser.
 */
package com.zalvotro.feshow.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.LoginActivity;
import com.zalvotro.feshow.activity.XiangJiActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Camera tab: choose between posting a photo and posting a tangle. Either choice opens
 * XiangJiActivity on that publishing screen, or LoginActivity when not logged in.
 */
public class XiangJiFragment extends Fragment {
	private static final String SHAREDPREFERENCES_NAME = "first_login";
	private View mMainView;

	private LinearLayout cacleLin, image_photoLin, jiujie_photoLin;

	String CustomerID, SessionId;
	boolean isLoggedIn = false;

	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		preferences = getActivity().getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		// Read only here, so a login made after this fragment was created still leads to
		// LoginActivity until the fragment is created again.
		isLoggedIn = preferences.getBoolean("first_login", false);
		CustomerID = preferences.getString("CustomerID", "");
		SessionId = preferences.getString("SessionId", "");

		LayoutInflater inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.xiangji_layout, (ViewGroup) getActivity().findViewById(
				R.id.vp_main), false);
		// A tab page has nothing to go back to.
		cacleLin = (LinearLayout) mMainView.findViewById(R.id.cacleLin);
		cacleLin.setVisibility(View.GONE);
		image_photoLin = (LinearLayout) mMainView.findViewById(R.id.image_photoLin);
		jiujie_photoLin = (LinearLayout) mMainView.findViewById(R.id.jiujie_photoLin);
		image_photoLin.setOnClickListener(clickListener);
		jiujie_photoLin.setOnClickListener(clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Detaches the view built in onCreate from any earlier container before returning it;
		// removeAllViewsInLayout clears that whole parent.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isLoggedIn) {
				Intent intent = new Intent(getActivity(), XiangJiActivity.class);
				intent.putExtra("CustomerID", CustomerID);
				intent.putExtra("SessionId", SessionId);
				// Opens the chosen publishing screen directly instead of the chooser.
				if (v.getId() == R.id.image_photoLin) {
					intent.putExtra("type", XiangJiActivity.TYPE_IMAGE);
				} else {
					intent.putExtra("type", XiangJiActivity.TYPE_JIUJIE);
				}
				startActivity(intent);
			} else {
				// No ids are passed on to the login screen.
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				startActivity(loginIntent);
			}
		}
	};
}
