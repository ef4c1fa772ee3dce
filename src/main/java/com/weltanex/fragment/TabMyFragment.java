/*
 * Shows the signed-in student's profile tab. It reads the saved login token, user JSON and
 * application list from the "login_info" preferences, then fills the name, school, major, phone,
 * avatar background and application badge from them, and sends each profile row to its screen.
 * initView must run before loadUserInfo, because loadUserInfo writes into the views that initView
 * binds; the lifecycle gives that order, since onCreateView runs before onResume. The click
 * listeners read the login_token field that loadUserInfo sets, so until a resume has loaded it,
 * every row treats the user as signed out.
 */
package com.weltanex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.weltanex.app.LoginActivity;
import com.weltanex.app.MyApply;
import com.weltanex.app.MyCollection;
import com.weltanex.app.MyResume;
import com.weltanex.app.MySetting;
import com.weltanex.app.R;
import com.weltanex.bean.Apply;
import com.weltanex.bean.UserInfo;

import java.util.List;

public class TabMyFragment extends Fragment {
    /**
     * Reassigned to the application context inside loadUserInfo before that method uses it.
     */
    Context context=this.getActivity();
    SharedPreferences.Editor settings=null;
    SharedPreferences uiState =null;
    /**
     * Refreshed on each resume from preferences. A null or empty token makes each row open the
     * login screen; on the header row, a present token means a tap does nothing.
     */
    String login_token=null;
    ImageView profile_avatar_bg;
    TextView text_school;//学校
    TextView text_major;//专业
    TextView text_nickname;//昵称
    TextView text_telephone;//电话
    ImageView iv_profile_apply_mark;
    LinearLayout ll_my_head;
    LinearLayout profile_resume;
    LinearLayout profile_collection;
    LinearLayout profile_apply;
    LinearLayout profile_setting;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tab_my,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so profile or application changes that other screens saved show
        // up when the user returns to this tab.
        loadUserInfo();

    }


    /**
     * Binds each view by id and attaches one listener per clickable row. Each id must exist in the
     * tab_my layout, or the cast or the setOnClickListener call fails.
     */
    public void initView(View v){
        profile_avatar_bg=(ImageView)v.findViewById(R.id.profile_avatar_bg);
        text_nickname=(TextView)v.findViewById(R.id.text_nickname);
        text_school=(TextView)v.findViewById(R.id.text_school);
        text_major=(TextView)v.findViewById(R.id.text_major);
        text_telephone=(TextView)v.findViewById(R.id.text_telephone);
        iv_profile_apply_mark=(ImageView)v.findViewById(R.id.iv_profile_apply_mark);
        ll_my_head=(LinearLayout)v.findViewById(R.id.ll_my_head);
        profile_resume=(LinearLayout)v.findViewById(R.id.profile_resume);
        profile_collection=(LinearLayout)v.findViewById(R.id.profile_collection);
        profile_apply=(LinearLayout)v.findViewById(R.id.profile_apply);
        profile_setting=(LinearLayout)v.findViewById(R.id.profile_setting);
        ll_my_head.setOnClickListener(new MyHeadOnClickListener());
        profile_resume.setOnClickListener(new MyResumeOnClickListener());
        profile_collection.setOnClickListener(new MyCollectionOnClickListener());
        profile_apply.setOnClickListener(new MyApplyOnClickListener());
        profile_setting.setOnClickListener(new MySettingOnClickListener());

    }

    public void loadUserInfo(){

        context=getActivity().getApplicationContext();
        uiState = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);

        login_token = uiState.getString("login_token", null);

        String userall = uiState.getString("userall", null);

        // If parsing throws, the exception is swallowed and this empty UserInfo stays in place, so
        // the non-null branches below still run with its default field values.
        UserInfo userInfo = new UserInfo();
        try {
            userInfo = JSONObject.parseObject(userall, UserInfo.class);
        } catch (JSONException e) {
        }

        if (userInfo!=null){
            // The phone is shown whenever a user object exists, even one without a resume.
            text_telephone.setText(userInfo.phone);
        }
        if (userInfo!=null&&userInfo._resume!=null){
            if (userInfo._resume.education!=null&&userInfo._resume.education.size()>0){
                // Worked case: entries A (no beginDate), B and C, where C's date is later than
                // B's. temp starts at A, B replaces A because A has no date, then C replaces B, so
                // C's school and major are shown.
                UserInfo.Resume.Education temp=userInfo._resume.education.get(0);
                // Picks the entry with the latest beginDate; an entry without one is passed over.
                for (UserInfo.Resume.Education education:userInfo._resume.education){
                    if (education.beginDate!=null&&(temp.beginDate==null||education.beginDate.compareTo(temp.beginDate)>0))
                        temp=education;
                }
                text_school.setText(temp.school);
                text_major.setText(temp.major);
            }
            if (userInfo._resume.name!=null){
                text_nickname.setText(userInfo._resume.name);
            }
            // Only the exact string "female" picks the female background; any other value,
            // including null, gets the male one.
            if (userInfo._resume.sex!=null &&userInfo._resume.sex.equals("female")){
                profile_avatar_bg.setImageResource(R.drawable.profile_star_bg_female);
            }else profile_avatar_bg.setImageResource(R.drawable.profile_star_bg_male);
        }else{
            // With no saved user or no resume, every text is cleared and the third background is
            // shown.
            text_nickname.setText("");
            text_school.setText("");
            text_telephone.setText("");
            text_major.setText("");
            profile_avatar_bg.setImageResource(R.drawable.profile_star_bg_shemale);

        }



        // Only the first entry of the stored list takes part in the badge check below.
        List<Apply> applyList = JSONObject.parseArray(uiState.getString("apply", null),Apply.class);

        Apply apply = null;
        if (applyList != null && applyList.size()>0) {
            apply = applyList.get(0);
        }

        if (userInfo!=null&&apply != null) {

            // The mark shows when the user's last refresh is earlier than that application's last
            // change, meaning compareTo returns a negative value. Equal values or a missing date
            // on either side show the plain icon.
            if (userInfo.lastRefresh!=null&&apply.lastModified!=null&&userInfo.lastRefresh.compareTo(apply.lastModified) < 0) {
                System.out.println(userInfo.lastRefresh+"dddddd:"+apply.lastModified);
                iv_profile_apply_mark.setImageResource(R.drawable.profile_apply_mark);
            } else {
                iv_profile_apply_mark.setImageResource(R.drawable.profile_apply);
            }

        }else{
            iv_profile_apply_mark.setImageResource(R.drawable.profile_apply);
        }

    }
    /**
     * Opens the login screen only when signed out; a signed-in tap does nothing.
     */
    public class MyHeadOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (login_token==null||"".equals(login_token)){
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    private class MyResumeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            if (login_token==null||"".equals(login_token)){
                intent.setClass(getActivity(), LoginActivity.class);
            }else{
                intent.setClass(getActivity(), MyResume.class);
            }
            startActivity(intent);
            // Ends the host activity right after starting the next screen. The collection and
            // apply rows leave the host running instead.
            getActivity().finish();

        }
    }
    private class MyCollectionOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            if (login_token==null||"".equals(login_token)){
                intent.setClass(getActivity(), LoginActivity.class);
            }else{
                intent.setClass(getActivity(), MyCollection.class);
            }
            startActivity(intent);

        }
    }
    private class MyApplyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            if (login_token==null||"".equals(login_token)){
                intent.setClass(getActivity(), LoginActivity.class);
            }else{
                intent.setClass(getActivity(), MyApply.class);
            }
            startActivity(intent);
        }
    }
    private class MySettingOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            if (login_token==null||"".equals(login_token)){
                intent.setClass(getActivity(), LoginActivity.class);
            }else{
                intent.setClass(getActivity(), MySetting.class);
            }
            startActivity(intent);
            // Like the resume row, finishes the host activity after launching, whether the target
            // is login or settings.
            getActivity().finish();

        }
    }




}
