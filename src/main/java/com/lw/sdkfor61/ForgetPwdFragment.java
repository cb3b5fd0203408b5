/*
 * Password-reset screen. The user enters an account, picks a security question, types the answer
 * and sets a new password. onCreateView binds the views and listeners. onClick validates the new
 * password and sends a signed request with task id 19. requestCallback runs after the base class's
 * checks and shows the server message. On success it stores the new password and starts
 * ClickDelayTask, which later clicks backButton. onClick then handles that click like the close
 * button, replacing this fragment with LoginFragment.
 */
package com.lw.sdkfor61;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.lw.adapter.SdkUtils;

import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.net.RequestThread;
import com.lw.util.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForgetPwdFragment extends RequestFragment implements View.OnClickListener {
    private EditText accountEdit;

    /**
     * Package-private because ClickBackButtonTask reads it to click it.
     */
    ImageButton backButton;

    private EditText newPwdEdit;
    private Button submitButton;
    private Spinner questionSpinner;
    private EditText answerEdit;
    /**
     * Order matters: the spinner position plus one is sent as the question id, so reordering
     * changes what the server checks.
     */
    private String[] securityQuestions = new String[] { "您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？", "您的出生地是？", "您高中班主任的名字是？",
            "您初中班主任的名字是？", "您的小学校名是？" };

    @Override
    public final void onClick(View v) {
        if (v == submitButton) {
            // The id is 1-based. The first entry sends qid 1.
            int index = questionSpinner.getSelectedItemPosition() + 1;
            String anaswer = answerEdit.getText().toString().trim();
            String account = accountEdit.getText().toString().trim();
            String newpwd = newPwdEdit.getText().toString().trim();
            // Length is checked before character class. Example: "ab1" fails on length, while
            // "abc!23" passes length but fails the alphanumeric check.
            if (newpwd.length() < 6) {
                int res = SdkUtils.getResourceId("set_pwd_length_more_six", "string");
                Toast.makeText(getActivity(), res, Toast.LENGTH_LONG).show();
                return;
            } else if (!SdkUtils.isAlphanumeric(newpwd)) {
                int res = SdkUtils.getResourceId("pwd_only_english_and_num", "string");
                Toast.makeText(getActivity(), res, Toast.LENGTH_LONG).show();
                return;
            }
            // Only the new password is encoded. The answer and account go as trimmed text.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pageid", 19);
            map.put("qid", index);
            map.put("qntext", anaswer);
            map.put("user", account);
            map.put("newPass", PasswordEncoder.encode(newpwd));
            String url = SdkUtils.buildSignedRequest(map);
            // The request's id 19 matches pageid, but requestCallback does not check taskid.
            RequestThread.getInstance().send(getActivity(), url, this, 19);
        } else if (backButton == v || v.getId() == SdkUtils.getResourceId("title_right_bt", "id")) {
            LoginFragment login = new LoginFragment();
            int contaierId = SdkUtils.getResourceId("container", "id");
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(contaierId, login).commit();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = SdkUtils.getResourceId("lw_forget_layout", "layout");
        View parent = inflater.inflate(layout, null);
        int titledId = SdkUtils.getResourceId("lw_forget_pwd", "string");
        View titleview = parent.findViewById(SdkUtils.getResourceId("lw_forget_title", "id"));
        backButton = (ImageButton) titleview.findViewById(SdkUtils.getResourceId("back_bt", "id"));
        Button closeBt = (Button) titleview.findViewById(SdkUtils.getResourceId("title_right_bt", "id"));
        TextView titleText = (TextView) titleview.findViewById(SdkUtils.getResourceId("lw_second_view_titile_tv", "id"));
        titleText.setText(titledId);
        backButton.setOnClickListener(this);
        closeBt.setVisibility(View.VISIBLE);
        closeBt.setOnClickListener(this);
        accountEdit = (EditText) parent.findViewById(SdkUtils.getResourceId("lw_forget_pwd_account_et", "id"));
        questionSpinner = (Spinner) parent.findViewById(SdkUtils.getResourceId("lw_forget_pwd_select_q", "id"));
        answerEdit = (EditText) parent.findViewById(SdkUtils.getResourceId("lw_forget_pwd_ans_et", "id"));
        newPwdEdit = (EditText) parent.findViewById(SdkUtils.getResourceId("lw_forget_pwd_new_pwd_et", "id"));
        submitButton = (Button) parent.findViewById(SdkUtils.getResourceId("lw_forget_pwd_confirm_submit_bt", "id"));
        submitButton.setOnClickListener(this);
        layout = SdkUtils.getResourceId("lw_spinner_text", "layout");
        // The selected item uses the SDK's own text layout, while the open list uses the
        // platform's dropdown layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), layout, securityQuestions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        return parent;
    }

    @Override
    public final boolean requestCallback(int taskid, String jsonstr, int code) {
        // The base class returns false when the activity is gone or code is -1, and it already
        // shows the network-error toast in the second case.
        boolean flag = super.requestCallback(taskid, jsonstr, code);
        if (flag) {
            try {
                // Expects data.result and data.message. A missing key throws JSONException, which
                // is only printed, so no toast appears.
                JSONObject jo = new JSONObject(jsonstr);
                JSONObject data = jo.getJSONObject("data");
                boolean result = data.getBoolean("result");
                String message = data.getString("message");
                // The server's message is shown for success and failure alike.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                if (result) {
                    // The field is re-read here, so it holds whatever is in it when the response
                    // arrives.
                    String pwd = newPwdEdit.getText().toString().trim();
                    LWSaveDataInfo.getInstance().getLwUserInfo().setFroumSid(pwd);
                    // The sleep runs on its own thread. The back click lands about 1.5 s later,
                    // and only if the fragment still has an activity.
                    new Thread(new ClickDelayTask(this)).start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }
}
