/*
 * Shows one user's profile page. onCreate reads the viewed user's id, login id and session id from
 * the launching intent and the signed-in id from preferences, inflates the layout, and starts six
 * separate GET requests through one FinalHttp client. Each page-loading callback parses a CodeBean
 * envelope and acts only when errCode is 1. It then writes into views that initView bound, so
 * initView must run before any reply arrives. Comparing the viewed id with the signed-in id
 * decides which controls appear and which detail screen opens. The follow button's state lives in
 * notFollowed: requestGetRelationNet sets it from the relation list, and taps flip it.
 */
package com.zalvotro.feshow.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.adapter.HorizontalScrollViewAdapter;
import com.zalvotro.feshow.adapter.NearbyJiujieApapter;
import com.zalvotro.feshow.bean.AttentionBean;
import com.zalvotro.feshow.bean.CodeBean;
import com.zalvotro.feshow.bean.ImageHeadBean;
import com.zalvotro.feshow.bean.JiujieBean;
import com.zalvotro.feshow.bean.PersonalImgBean;
import com.zalvotro.feshow.bean.PersonalPageBean;
import com.zalvotro.feshow.utils.Constants;
import com.zalvotro.feshow.view.MyHorizontalScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Extends BaseActivity, which supplies the showLoading and closeLoading calls used around the
 * page-loading requests.
 */
public class PersonalPageActivity extends BaseActivity
{

    /* 个人*/

    private LinearLayout back_linear;
    /**
     * These top-bar buttons come from the shared title layout, and initView hides all three on
     * this page.
     */
    private Button popularBtn;
    private Button attentionBtn;
    private Button filterBtn;
    private TextView middletext;
    /**
     * This icon opens shareDialog through clickListener. initView hides it in both branches of its
     * own-page check.
     */
    private ImageView funtionView;
    private LinearLayout personal_pageLin;
    private TextView nickname;
    private TextView commend;
    private TextView imgSizeText;
    private TextView coustmerScore;
    private ImageView sexImg;
    private ImageView headCircleImage;
    private MyHorizontalScrollView mHorizontalScrollView; // 形象照片
    private MyHorizontalScrollView mHorizontalScrollView1; // 纠结
    private HorizontalScrollViewAdapter mAdapter; // 形象照片
    private NearbyJiujieApapter mAdapter1; //纠结
    /**
     * Holds the latest tangle list. Each successful reply to requestJiujieNet replaces this
     * reference, and the strip's click listener reads it at click time, so positions always index
     * the newest list.
     */
    private ArrayList<JiujieBean> nearbyImgBeans = new ArrayList<JiujieBean>();
    /**
     * Holds the latest figure-photo list. Each successful reply to requestImgNet replaces it, and
     * the photo strip's click listener reads it when tapped.
     */
    private ArrayList<PersonalImgBean> mDatas = new ArrayList<PersonalImgBean>();
    /**
     * Row holding the follow and letter controls. setData hides it when the profile belongs to the
     * signed-in user.
     */
    private LinearLayout person_pageLin;
    private LinearLayout attLin;
    private LinearLayout letterLin;
    private TextView attText;
    private ImageView attImg;

    /* 分享*/
    private Dialog share_dialog;
    private LinearLayout blackLin;
    private LinearLayout defriendLin;
    private LinearLayout shareLin;
    private LinearLayout CancelBlackListLin;
    private LinearLayout deleteLinearLayout;
    /**
     * The profile's sex value as last written by setData.
     */
    String sexText;

    /**
     * Id of the user whose page is shown, taken from the intent's CustomerID extra. It must be
     * present, because initView calls equals on it before any request runs.
     */
    String CustomerID;
    /*
     * 我自己的ID
     */
    String signedInCustomerID;

    /**
     * Sent only by requestHeadimgNet, as Logid, and forwarded to the document screens.
     */
    String LoginID;
    /**
     * requestNet sends this as sessionId, while the relation, letter and blacklist requests send
     * it as sessionid. The image, tangle and head-image requests omit it.
     */
    String SessionId;

    /**
     * A single client shared by every request. It is created in onCreate before the first request
     * starts.
     */
    private FinalHttp finalHttp;
    /**
     * The profile from the last successful requestNet reply, replaced on each one.
     */
    PersonalPageBean personalPageBean;
    ImageHeadBean imageHeadBean;
    JiujieBean jiujieBean;

    GridView grid;
    ViewGroup viewgroup;
    View groupItem;

    SharedPreferences preferences;
    /**
     * Name of the preferences file that holds the signed-in CustomerID.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_login";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // signedInCustomerID comes from the "first_login" preferences and defaults to an empty string
        // when nothing is stored. Every own-page check compares against it.
        preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        signedInCustomerID = preferences.getString("CustomerID", "");
        // getExtras() must not be null. The activity expects to be started with CustomerID,
        // LoginID, SessionId and type extras.
        CustomerID = getIntent().getExtras().getString("CustomerID");
        LoginID = getIntent().getExtras().getString("LoginID");
        SessionId = getIntent().getExtras().getString("SessionId");
        type = getIntent().getExtras().getInt("type");
        Log.e("mm", "CustomerID=" + CustomerID + "-----------LoginID=" + LoginID);

        // The layout must be set before initView, or findViewById cannot find the views.
        setContentView(R.layout.personal_page_layout);
        finalHttp = new FinalHttp();
        // Views are bound before any request starts, because every callback below writes into
        // them.
        initView();
        // These six requests run independently and their replies can arrive in any order. Each
        // writes to its own views, except that requestGetRelationNet and the user's taps both set
        // the follow button.
        requestNet();
        requestGetRelationNet();
        requestHeadimgNet();
        requestImgNet();
        requestJiujieNet();
        requestLetterNet();
    }

    /**
     * Loads the viewed user's relation lists (cid is the viewed id) and uses them only to decide
     * whether the private-letter row is enabled.
     */
    private void requestLetterNet()
    {
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", CustomerID);
            params.put("sessionid", SessionId);
            params.put("AppId", App.Appid);
        }

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {

            private CodeBean codeBean;

            @Override
            public void onStart()
            {
                super.onStart();
                // Each page-loading request shows the loading indicator on start and closes it on
                // success or failure. The follow, unfollow, relation-list and blacklist requests
                // do neither.
                showLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                closeLoading();
            }

            @Override
            public void onSuccess(String t)
            {
                closeLoading();
                super.onSuccess(t);
                try
                {
                    codeBean = JSONObject.parseObject(t, CodeBean.class);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Only errCode 1 leads to the letter check. Any other code leaves letterLin with
                // no click listener, because initView never attaches one.
                if (codeBean.getErrCode() == 1)
                {
                    setDataLetter(codeBean.getData());
                    Log.i("PersonalPageActivity", "私信列表t=" + t);
                }
            }

            private void setDataLetter(String data)
            {
                // data is a JSON object whose Concern and BeConcern fields each hold an array of
                // AttentionBean.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String Concern = jsonObject.getString("Concern");
                String BeConcern = jsonObject.getString("BeConcern");
                List<AttentionBean> CustomerInfoConcern = JSON.parseArray(Concern, AttentionBean.class);
                List<AttentionBean> CustomerInfoBeConcern = JSON.parseArray(BeConcern, AttentionBean.class);

                // The letter listener is attached only when signedInCustomerID is in
                // both of the viewed user's lists. Otherwise the row is greyed and only shows a toast.
                boolean followed = false, following = false;
                // The |= keeps a flag true once any entry matches, and an empty list leaves it
                // false. Example: a Concern list of [A, S] with signed-in id S gives false after A
                // and true after S.
                for (AttentionBean bean : CustomerInfoConcern)
                {
                    followed |= signedInCustomerID.equals(bean.getCustomerID());
                }
                for (AttentionBean bean : CustomerInfoBeConcern)
                {
                    following |= signedInCustomerID.equals(bean.getCustomerID());
                }
                if (followed && following)
                {
                    // clickListener's letterLin case opens LetterActivity. Returning here skips
                    // the greyed styling below.
                    letterLin.setOnClickListener(clickListener);
                    return;
                }
                letterLin.setBackgroundResource(R.drawable.personal_button1);
                letterLin.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Toast.makeText(PersonalPageActivity.this, "互相关注后才可以私信哦", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        };

        // This reply feeds only the letter row. The follow button's state comes from
        // requestGetRelationNet, which sends a separate request.
        finalHttp.get(Constants.service_ip + Constants.Getrelation, params, ajaxCallBack);
    }

    /**
     * Android calls onResume right after onCreate, so on first open the profile and the head image
     * are each requested twice. Later resumes refresh both.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        requestNet();
        requestHeadimgNet();
        // MobclickAgent.onResume here and onPause below bracket the page's analytics session and
        // must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the viewed user's tangle list into the second horizontal strip. This request carries
     * no session id.
     */
    private void requestJiujieNet()
    {
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", CustomerID);
            params.put("AppId", App.Appid);
        }

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                closeLoading();
            }

            @Override
            public void onSuccess(String t)
            {
                closeLoading();
                super.onSuccess(t);
                CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
                // 数据返回
                if (codeBean.getErrCode() == 1)
                {
                    setData(codeBean.getData(), null);

                    Log.i("PersonalPageActivity", "纠结控照片t=" + t);
                } else
                {
                    // Any other errCode shows a long failure toast and leaves the strip as it was.
                    Toast.makeText(PersonalPageActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
                }
            }

            private void setData(String data, Object object)
            {
                // Each reply replaces the list and builds a new adapter, which initDatas then
                // hands to the strip.
                nearbyImgBeans = (ArrayList<JiujieBean>) JSON.parseArray(data, JiujieBean.class);

                mAdapter1 = new NearbyJiujieApapter(PersonalPageActivity.this, nearbyImgBeans);

                mHorizontalScrollView1
                        .setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener()
                        {
                            @Override
                            public void onCurrentImgChanged(int position, View viewIndicator)
                            {
                            }
                        });

                mHorizontalScrollView1.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
                {

                    @Override
                    public void onClick(View view, int position)
                    {
                        Intent detailIntent = new Intent();
                        detailIntent.setClass(PersonalPageActivity.this, JiujieDetailActivity.class);
                        // The item click packs the tapped tangle into extras for
                        // JiujieDetailActivity. idStr and DId both carry the same DId value.
                        detailIntent.putExtra("idStr", nearbyImgBeans.get(position).getDId());
                        detailIntent.putExtra("DesText", nearbyImgBeans.get(position).getDes());

                        // Customer fields are optional. Name and headimg are added only when not
                        // null, and sex is added whenever the customer object exists.
                        if (nearbyImgBeans.get(position).getCustomer() != null)
                        {
                            if (nearbyImgBeans.get(position).getCustomer().getName() != null)
                            {
                                detailIntent.putExtra("Name", nearbyImgBeans.get(position).getCustomer().getName());
                            }
                            detailIntent.putExtra("sex", nearbyImgBeans.get(position).getCustomer().getSex());
                            if (nearbyImgBeans.get(position).getCustomer().getHeadimg() != null)
                            {
                                detailIntent.putExtra("headimg", Constants.ip + nearbyImgBeans.get(position).getCustomer()
                                        .getHeadimg());
                            }
                        }
                        detailIntent.putExtra("DId", nearbyImgBeans.get(position).getDId());
                        // Each thumbnail URL is Constants.ip + FSSrc + "small_" + ImgName. For
                        // example, FSSrc "/f/" and ImgName "x.jpg" end the URL in
                        // "/f/small_x.jpg". PhotoLeft and PhotoRight must not be null here.
                        detailIntent.putExtra("leftImg", Constants.ip + nearbyImgBeans.get(position).getPhotoLeft()
                                .getFSSrc() + "small_" + nearbyImgBeans.get(position).getPhotoLeft().getImgName());
                        detailIntent.putExtra("rightImg", Constants.ip + nearbyImgBeans.get(position).getPhotoRight()
                                .getFSSrc() + "small_" + nearbyImgBeans.get(position).getPhotoRight().getImgName());
                        detailIntent.putExtra("str_left", nearbyImgBeans.get(position).getImgLeftId());
                        detailIntent.putExtra("str_right", nearbyImgBeans.get(position).getImgRightId());
                        detailIntent.putExtra("FSID_left", nearbyImgBeans.get(position).getPhotoLeft().getFSID());
                        detailIntent.putExtra("FSID_right", nearbyImgBeans.get(position).getPhotoRight().getFSID());
                        detailIntent.putExtra("myCustomerID", nearbyImgBeans.get(position).getCustomerID());
                        startActivity(detailIntent);
                    }
                });

                mHorizontalScrollView1.initDatas(mAdapter1);

            }
        };

        finalHttp.get(Constants.service_ip + Constants.GetUserTangleList, params, ajaxCallBack);
    }

    /**
     * Loads the viewed user's figure photos into the first horizontal strip. It handles the
     * envelope and failure toast the same way requestJiujieNet does.
     */
    private void requestImgNet()
    {
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", CustomerID);
            params.put("AppId", App.Appid);
        }

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                closeLoading();
            }

            @Override
            public void onSuccess(String t)
            {
                closeLoading();
                super.onSuccess(t);
                CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
                // 数据返回
                if (codeBean.getErrCode() == 1)
                {
                    setData(codeBean.getData(), null);

                    Log.i("PersonalPageActivity", "个人形象照片t=" + t);
                } else
                {
                    Toast.makeText(PersonalPageActivity.this, "获取数据失败！", Toast.LENGTH_LONG).show();
                }
            }

            private void setData(String data, Object object)
            {
                // Each reply replaces mDatas with a fresh list and a fresh adapter.
                mDatas = (ArrayList<PersonalImgBean>) JSON.parseArray(data, PersonalImgBean.class);

                mAdapter = new HorizontalScrollViewAdapter(PersonalPageActivity.this, mDatas);

                mHorizontalScrollView
                        .setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener()
                        {
                            @Override
                            public void onCurrentImgChanged(int position, View viewIndicator)
                            {
                            }
                        });

                mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
                {

                    @Override
                    public void onClick(View view, int position)
                    {
                        // Opens FeiXiuDetailActivity for the tapped photo. imgurl follows the ip +
                        // path + "small_" + name pattern: ImgUrl "/p/" with ImgName "a.jpg" gives
                        // ip + "/p/small_a.jpg".
                        Intent intent = new Intent(PersonalPageActivity.this, FeiXiuDetailActivity.class);
                        intent.putExtra("CustomerID_user", mDatas.get(position).getCustomerID());
                        intent.putExtra("ImgId", mDatas.get(position).getFPId());
                        intent.putExtra("imgurl", Constants.ip + mDatas.get(position).getImgUrl() + "small_"
                                + mDatas.get(position).getImgName());
                        intent.putExtra("des", mDatas.get(position).getImgDes());
                        intent.putExtra("ImgScore", mDatas.get(position).getImgScore());
                        startActivity(intent);
                    }

                });

                mHorizontalScrollView.initDatas(mAdapter);

            }

        };

        finalHttp.get(Constants.service_ip + Constants.GetUserFiguerList, params, ajaxCallBack);
    }

    /**
     * Fetches the profile, and on errCode 1 setData fills the header. Other codes are only logged,
     * with no toast, so the header keeps its previous text.
     */
    private void requestNet()
    {
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", CustomerID);
            params.put("sessionId", SessionId);
            params.put("AppId", App.Appid);

        }
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {

            @Override
            public void onStart()
            {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                closeLoading();

            }

            @Override
            public void onSuccess(String t)
            {
                closeLoading();
                super.onSuccess(t);
                CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
                // 数据返回
                Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
                Log.i("mm", "个人主页t=" + t);

                if (codeBean.getErrCode() == 1)
                {
                    setData(codeBean.getData());
                    Log.e("mmm", "success!");
                }
            }

        };

        finalHttp.get(Constants.service_ip + Constants.GetUserInfor, params, ajaxCallBack);
    }

    /**
     * Fills the header from the profile JSON. Everything sits in one try block, so the first
     * exception stops all later fields.
     */
    private void setData(String data)
    {
        // The parse runs before the try, so the catch below covers only the view updates.
        personalPageBean = JSON.parseObject(data, PersonalPageBean.class);

        try
        {
            // On the signed-in user's own profile, the follow and letter row is hidden.
            if (personalPageBean.getCustomerID().equals(signedInCustomerID))
            {
                person_pageLin.setVisibility(View.GONE);
            } else
            {
                person_pageLin.setVisibility(View.VISIBLE);
            }
            Log.e("******", personalPageBean.getCustomerID() + "---------" + signedInCustomerID);
            nickname.setText(personalPageBean.getName());
            {
                // A null signature shows the placeholder text. An empty string is shown as it is.
                if (personalPageBean.getCommend() != null)// 签名
                {
                    commend.setText(personalPageBean.getCommend());
                } else
                {
                    commend.setText("主人还没有签名！");
                }
            }
            {
                sexText = personalPageBean.getSex();// sex
                // Only the exact value "男" selects the boy icon; any other value, including other
                // spellings and null, shows the girl icon.
                if ("男".equals(sexText))
                {

                    sexImg.setImageResource(R.drawable.boy_icon);
                } else
                {
                    sexImg.setImageResource(R.drawable.girl_icon);
                }
            }
            // The score is rounded to one decimal, half up, and shown as the BigDecimal's string.
            // For example, 3.75 becomes "3.8" and 4 becomes "4.0".
            BigDecimal bd = new BigDecimal(personalPageBean.getCoustmerScore()).setScale(1, BigDecimal.ROUND_HALF_UP);
            coustmerScore.setText("" + bd);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the viewed user's head image. Unlike the other requests, this one is keyed by
     * CustomerID and Logid.
     */
    private void requestHeadimgNet()
    {
        AjaxParams params = new AjaxParams();
        {
            params.put("CustomerID", CustomerID);
            params.put("Logid", LoginID);
            params.put("AppId", App.Appid);

        }
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {

            @Override
            public void onStart()
            {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                closeLoading();
            }

            @Override
            public void onSuccess(String t)
            {
                closeLoading();
                super.onSuccess(t);
                CodeBean codeBean = JSONObject.parseObject(t, CodeBean.class);
                // 数据返回
                Log.i("mm", "codeBean.getErrCode()=" + codeBean.getErrCode());
                Log.i("mm", "头像t=" + t);

                if (codeBean.getErrCode() == 1)
                {
                    setHeadimgData(codeBean.getData());
                    Log.e("mmm", "success!");
                }
            }

        };

        finalHttp.get(Constants.service_ip + Constants.GetHeadimg, params, ajaxCallBack);
    }

    private void setHeadimgData(String data)
    {
        imageHeadBean = JSON.parseObject(data, ImageHeadBean.class);
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // Builds a new BitmapUtils on each reply and loads Constants.ip plus the returned path
        // into the round head view.
        bitmapUtils.display(headCircleImage, Constants.ip + imageHeadBean.getHeadimg());// 头像

    }

    /**
     * Binds every view and attaches clickListener to the back, profile, follow and share controls.
     * letterLin gets its listener only later, from requestLetterNet.
     */
    private void initView()
    {

        back_linear = (LinearLayout) findViewById(R.id.back_linear);// 返回
        popularBtn = (Button) findViewById(R.id.popularBtn);// 热门
        attentionBtn = (Button) findViewById(R.id.attentionBtn);// 关注
        filterBtn = (Button) findViewById(R.id.filterBtn);// 筛选
        middletext = (TextView) findViewById(R.id.middletext);// 个人主页
        funtionView = (ImageView) findViewById(R.id.funtionView);// 分享
        headCircleImage = (ImageView) findViewById(R.id.headCircleImage);// 头像


        back_linear.setVisibility(View.VISIBLE);
        popularBtn.setVisibility(View.GONE);
        attentionBtn.setVisibility(View.GONE);
        filterBtn.setVisibility(View.GONE);
        middletext.setVisibility(View.VISIBLE);
        // Both branches hide funtionView, whether or not the page is the signed-in user's own.
        if (CustomerID.equals(signedInCustomerID))
        {
            funtionView.setVisibility(View.GONE);

        } else
        {
            funtionView.setVisibility(View.GONE);
        }
        middletext.setText(R.string.personal_page);

        back_linear.setOnClickListener(clickListener);

        personal_pageLin = (LinearLayout) findViewById(R.id.personal_pageLin);
        // Opens a document screen. clickListener chooses which one from the own-page check.
        personal_pageLin.setOnClickListener(clickListener);
        nickname = (TextView) findViewById(R.id.nickname);
        commend = (TextView) findViewById(R.id.commend);
        imgSizeText = (TextView) findViewById(R.id.imgSizeText);
        coustmerScore = (TextView) findViewById(R.id.coustmerScore);
        mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
        // The second strip holds tangles, and the first holds figure photos.
        mHorizontalScrollView1 = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView_jiujie);
        sexImg = (ImageView) findViewById(R.id.sexImg);
        person_pageLin = (LinearLayout) findViewById(R.id.person_pageLin);
        attLin = (LinearLayout) findViewById(R.id.attLin);
        attLin.setOnClickListener(clickListener);
        attText = (TextView) findViewById(R.id.attText);
        attImg = (ImageView) findViewById(R.id.attImg);
        letterLin = (LinearLayout) findViewById(R.id.letterLin);

        funtionView.setOnClickListener(clickListener);
    }

    /**
     * Builds a new bottom sheet on every call, so share_dialog always refers to the latest one.
     */
    protected void shareDialog()
    {
        share_dialog = new Dialog(PersonalPageActivity.this, R.style.add_dialog);
        share_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        share_dialog.setContentView(R.layout.share_layout);
        TextView shareTo = ((TextView) share_dialog.findViewById(R.id.shareTo));

        // The heading text is cleared.
        shareTo.setText("");
        Button cancleButton = ((Button) share_dialog.findViewById(R.id.cancleButton));// 取消

        cancleButton.setOnClickListener(click);
        LinearLayout deleteLin = (LinearLayout) share_dialog.findViewById(R.id.deleteLin);
        LinearLayout defriendLin = (LinearLayout) share_dialog.findViewById(R.id.defriendLin);

        // The own page shows deleteLin and other pages show defriendLin. The later lookups of the
        // same ids hide defriendLin again, so only the deleteLin choice stands.
        if (signedInCustomerID.equals(CustomerID))
        {
            deleteLin.setVisibility(View.VISIBLE);
            defriendLin.setVisibility(View.GONE);
        } else
        {
            deleteLin.setVisibility(View.GONE);
            defriendLin.setVisibility(View.VISIBLE);
        }
        LinearLayout blackLin = (LinearLayout) share_dialog.findViewById(R.id.blackLin);
        blackLin.setOnClickListener(click);
        deleteLin.setOnClickListener(click);
        defriendLin.setOnClickListener(click);
        shareLin = (LinearLayout) share_dialog.findViewById(R.id.shareLin);
        LinearLayout blackLin1 = (LinearLayout) share_dialog.findViewById(R.id.blackLin);
        LinearLayout defriendLin1 = (LinearLayout) share_dialog.findViewById(R.id.defriendLin);
        CancelBlackListLin = (LinearLayout) share_dialog.findViewById(R.id.CancelBlackListLin);
        deleteLinearLayout = (LinearLayout) share_dialog.findViewById(R.id.deleteLinearLayout);

        // CancelBlackListLin is always shown and deleteLinearLayout always hidden, whichever page
        // this is.
        CancelBlackListLin.setVisibility(View.VISIBLE);
        deleteLinearLayout.setVisibility(View.GONE);
        CancelBlackListLin.setOnClickListener(click);
        deleteLinearLayout.setOnClickListener(click);

        shareLin.setVisibility(View.GONE);
        blackLin1.setVisibility(View.GONE);
        defriendLin1.setVisibility(View.GONE);

        // Anchored at the bottom centre. After show(), the window width is widened to match the
        // screen.
        share_dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        share_dialog.show();
        WindowManager.LayoutParams params = share_dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        share_dialog.getWindow().setAttributes(params);
    }

    /**
     * Handles the page's own controls by view id. The letter case is reached only once
     * requestLetterNet has attached this listener to letterLin.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            switch (v.getId())
            {

                case R.id.back_linear:

                    finish();
                    break;
                case R.id.funtionView:
                    shareDialog();

                    break;
                case R.id.personal_pageLin:
                    // The own page opens PersonalDocumentActivity with the signed-in id, and any
                    // other page opens PersonalDocumentActivity1 with the viewed id. Both receive
                    // LoginID and SessionId.
                    if (CustomerID.equals(signedInCustomerID))
                    {
                        Intent personal_pageIntent = new Intent(PersonalPageActivity.this,
                                PersonalDocumentActivity.class);
                        personal_pageIntent.putExtra("CustomerID", signedInCustomerID);
                        personal_pageIntent.putExtra("LoginID", LoginID);
                        personal_pageIntent.putExtra("SessionId", SessionId);
                        startActivity(personal_pageIntent);

                    } else
                    {
                        Intent personal_pageIntent = new Intent(PersonalPageActivity.this,
                                PersonalDocumentActivity1.class);
                        personal_pageIntent.putExtra("CustomerID", CustomerID);
                        personal_pageIntent.putExtra("LoginID", LoginID);
                        personal_pageIntent.putExtra("SessionId", SessionId);
                        startActivity(personal_pageIntent);
                    }
                    break;
                case R.id.attLin:
                    // notFollowed picks follow or unfollow. The button switches state and shows its
                    // toast before the server answers, and the request result never changes it
                    // back.
                    if (notFollowed)
                    {
                        attLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_button1));
                        Toast.makeText(PersonalPageActivity.this, R.string.atted, Toast.LENGTH_SHORT).show();
                        attImg.setImageResource(R.drawable.att_img);
                        attText.setText(R.string.atted);
                        attText.setTextColor(getResources().getColor(R.color.gray));
                        notFollowed = false;
                        // The follow and unfollow requests send cid as the signed-in id and Tocid
                        // as the viewed id.
                        requestRelationNet();
                    } else
                    {
                        attLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_button));
                        Toast.makeText(PersonalPageActivity.this, R.string.att_cancel, Toast.LENGTH_SHORT).show();

                        attImg.setImageResource(R.drawable.att_img1);
                        attText.setText(R.string.att);
                        attText.setTextColor(getResources().getColor(R.color.main_title_BJ));
                        notFollowed = true;
                        requestCancelRelationNet();
                    }
                    break;

                case R.id.letterLin://私信

                    // Opens the letter screen for the viewed user, passing the session under the
                    // key sessionid.
                    Intent intent = new Intent(PersonalPageActivity.this, LetterActivity.class);
                    intent.putExtra("CustomerID", CustomerID);
                    intent.putExtra("sessionid", SessionId);
                    // The name the page shows, empty until requestNet's profile has arrived.
                    intent.putExtra("name", nickname.getText().toString());

                    startActivity(intent);
                    break;
            }
        }
    };

    int type;

    /**
     * Handles the bottom sheet's controls by view id.
     */
    View.OnClickListener click = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.cancleButton:
                    share_dialog.dismiss();
                    break;

                case R.id.CancelBlackListLin:
                    // In the confirmation dialog, the "sure" label is on the negative button and
                    // "cancel" on the positive, so the negative button performs the action.
                    new AlertDialog.Builder(PersonalPageActivity.this)
                            .setTitle(R.string.warm_prompt_dialog)
                            .setMessage(R.string.sure_cancle_the_pic_dialog)
                            .setNegativeButton(R.string.sure,
                                    new DialogInterface.OnClickListener()
                                    {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Sends the request and closes the sheet at once. The
                                            // callback's toast reports the result later.
                                            requestCancelBlackListNet();
                                            share_dialog.cancel();
                                        }

                                        /**
                                         * 取消黑名单
                                         */
                                        private void requestCancelBlackListNet()
                                        {
                                            AjaxParams params = new AjaxParams();
                                            {
                                                // Removes the viewed user from the signed-in user's
                                                // blacklist: cid is the signed-in id and Tocid the
                                                // viewed one.
                                                params.put("cid", signedInCustomerID);
                                                params.put("Tocid", CustomerID);
                                                params.put("sessionid", SessionId);
                                                params.put("AppId", App.Appid);
                                            }

                                            AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
                                            {
                                                @Override
                                                public void onSuccess(String t)
                                                {
                                                    super.onSuccess(t);
                                                    CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
                                                    Log.e("FeedBackActivity", "取消黑名单t=" + t);
                                                    // A null envelope or any errCode other than 1 counts
                                                    // as failure and shows the short toast.
                                                    if ((codeBean != null) && (codeBean.getErrCode() == 1))
                                                    {
                                                        Toast.makeText(PersonalPageActivity.this, "取消黑名单成功", Toast.LENGTH_LONG).show();
                                                    } else
                                                    {
                                                        Toast.makeText(PersonalPageActivity.this, "取消黑名单失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            };
                                            finalHttp.get(Constants.service_ip + Constants.CancelBlackList, params, ajaxCallBack);
                                        }
                                    })
                            .setPositiveButton(R.string.cancle,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton)
                                        {
                                            dialog.cancel();
                                        }
                                    }).show();
                    break;


                case R.id.deleteLinearLayout:
                    // This confirmation uses the same button layout as the blacklist one: "sure"
                    // is the negative button.
                    new AlertDialog.Builder(PersonalPageActivity.this)
                            .setTitle(R.string.warm_prompt_dialog)
                            .setMessage(R.string.sure_delete_the_pic_dialog)
                            .setNegativeButton(R.string.sure,
                                    new DialogInterface.OnClickListener()
                                    {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // finish() runs as soon as the request is queued,
                                            // without waiting for the reply. The callback's toast
                                            // and its own finish() arrive after the page has
                                            // started closing.
                                            requestDeleteNet();
                                            finish();
                                        }

                                        /**
                                         *删除照片
                                         */
                                        private void requestDeleteNet()
                                        {
                                            AjaxParams params = new AjaxParams();
                                            {
                                                params.put("AppId", App.Appid);
                                            }

                                            AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
                                            {
                                                @Override
                                                public void onSuccess(String t)
                                                {
                                                    super.onSuccess(t);
                                                    CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
                                                    Log.e("FeedBackActivity", "删除照片t=" + t);
                                                    if ((codeBean != null) && (codeBean.getErrCode() == 1))
                                                    {
                                                        Toast.makeText(PersonalPageActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                                                        finish();
                                                    } else
                                                    {
                                                        Toast.makeText(PersonalPageActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            };
                                            finalHttp.get(Constants.service_ip + Constants.DelFigurebyId, params, ajaxCallBack);
                                        }
                                    })
                            .setPositiveButton(R.string.cancle,
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton)
                                        {
                                            dialog.cancel();
                                        }
                                    }).show();
                    break;

            }

        }
    };

    /**
     * Boxed flag that is true while the viewed user is not followed. It starts true, so until
     * requestGetRelationNet answers, a tap sends a follow request.
     */
    Boolean notFollowed = true;

    /**
     * 加关注
     */

    protected void requestRelationNet()
    {
        // Sends a follow request. The reply is parsed and logged, and neither branch changes the
        // UI.
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", signedInCustomerID);
            params.put("Tocid", CustomerID);
            params.put("sessionid", SessionId);
            params.put("AppId", App.Appid);
        }

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
                Log.e("PersonalPageActivity", "关注t=" + t);
                if ((codeBean != null) && (codeBean.getErrCode() == 1))
                {

                } else
                {

                }
            }
        };
        finalHttp.get(Constants.service_ip + Constants.AddRelation, params, ajaxCallBack);

    }

    /*
        获取关注列表
     */
    protected void requestGetRelationNet()
    {
        // Reads the signed-in user's relation lists (cid is the signed-in id) to set the follow
        // button's first state.
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", signedInCustomerID);
            params.put("Tocid", CustomerID);
            params.put("sessionid", SessionId);
            params.put("AppId", App.Appid);
        }

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
                Log.e("PersonalPageActivity", "获取关注列表t=" + t);
                // Data is parsed only on errCode 1; otherwise the button keeps its state.
                if ((codeBean == null) || (codeBean.getErrCode() != 1))
                {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(codeBean.getData());
                String Concern = jsonObject.getString("Concern");
                jsonObject.getString("BeConcern");
                List<AttentionBean> CustomerInfoConcern = JSON.parseArray(Concern, AttentionBean.class);

                // Walks the Concern list. Each entry that doesn't match sets the unfollowed look,
                // and the first match sets the followed look and stops. Example: for [A, B],
                // viewing B gives unfollowed at A, then followed at B and break; viewing C ends
                // unfollowed. An empty list leaves the button and notFollowed as they were.
                for (int i = 0; i < CustomerInfoConcern.size(); i++)
                {

                    // getCustomerID must not be null for any entry, because equals is called on
                    // it.
                    if (!CustomerInfoConcern.get(i).getCustomerID().equals(CustomerID))
                    {
                        attLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_button));
                        attImg.setImageResource(R.drawable.att_img1);
                        attText.setText(R.string.att);
                        attText.setTextColor(getResources().getColor(R.color.main_title_BJ));
                        notFollowed = true;
                    } else
                    {
                        attLin.setBackgroundDrawable(getResources().getDrawable(R.drawable.personal_button1));
                        attImg.setImageResource(R.drawable.att_img);
                        attText.setText(R.string.atted);
                        attText.setTextColor(getResources().getColor(R.color.gray));
                        notFollowed = false;
                        break;
                    }
                }

            }
        };
        // Uses Constants.getrelation, which is a different constant from the Getrelation used by
        // requestLetterNet.
        finalHttp.get(Constants.service_ip + Constants.getrelation, params, ajaxCallBack);

    }

    /**
     * 取消关注
     */

    protected void requestCancelRelationNet()
    {
        // Sends an unfollow request with the same parameters as requestRelationNet. The reply is
        // only parsed and logged.
        AjaxParams params = new AjaxParams();
        {
            params.put("cid", signedInCustomerID);
            params.put("Tocid", CustomerID);
            params.put("sessionid", SessionId);
            params.put("AppId", App.Appid);
        }

        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String t)
            {
                super.onSuccess(t);
                CodeBean codeBean = JSON.parseObject(t, CodeBean.class);
                Log.e("PersonalPageActivity", "取消关注t=" + t);
                if ((codeBean != null) && (codeBean.getErrCode() == 1))
                {

                } else
                {

                }
            }
        };
        finalHttp.get(Constants.service_ip + Constants.CancelRelation, params, ajaxCallBack);

    }

}
