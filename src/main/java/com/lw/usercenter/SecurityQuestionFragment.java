/*
 * Form for setting a security question, with a spinner of fixed questions and an answer field.
 * Submit rejects an empty answer; otherwise it sends a pageid 7 request with the question number
 * and the answer. requestCallback parses the response itself, toasts the server message, and
 * removes this fragment on success. The back button also removes the fragment, exposing the
 * account page beneath.
 */
package com.lw.usercenter;

import android.os.Bundle;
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

import com.lw.net.RequestThread;
import com.lw.sdkfor61.RequestFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lw.adapter.SdkUtils;

public final class SecurityQuestionFragment extends RequestFragment implements
		View.OnClickListener {

	private Spinner questionSpinner;
	private EditText answerInput;
	private Button submitButton;
	/**
	 * The order defines the question number that is sent, qid = position + 1, so the seven entries
	 * map to qid 1 through 7. Reordering them changes what the server receives.
	 */
	private String[] questions = new String[] { "您母亲的姓名是？", "您父亲的姓名是？",
			"您配偶的姓名是？", "您的出生地是？", "您高中班主任的名字是？", "您初中班主任的名字是？", "您的小学校名是？" };
	private ImageButton backButton;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		int layoutId = SdkUtils.getResourceId("lw_account_safe", "layout");
		View safeView = inflater.inflate(layoutId, null);
		int repastSpinnerId = SdkUtils.getResourceId(
				"saft_select_question_sp", "id");
		questionSpinner = (Spinner) safeView.findViewById(repastSpinnerId);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, questions);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		questionSpinner.setAdapter(arrayAdapter);

		answerInput = (EditText) safeView.findViewById(SdkUtils.getResourceId(
				"safe_input_question_ans_et", "id"));
		submitButton = (Button) safeView
				.findViewById(SdkUtils.getResourceId("lw_account_safe_bt", "id"));
		submitButton.setOnClickListener(this);
		int layoutResourceId = SdkUtils
				.getResourceId("safe_title_layout", "id");
		int titleResourceId = SdkUtils.getResourceId("lw_account_safe",
				"string");
		View titleLayout = safeView.findViewById(layoutResourceId);
		backButton = (ImageButton) titleLayout.findViewById(SdkUtils
				.getResourceId("back_bt", "id"));
		TextView titleTextView = (TextView) titleLayout
				.findViewById(SdkUtils.getResourceId(
						"lw_second_view_titile_tv", "id"));
		// setText with an int resolves a string resource for the title.
		titleTextView.setText(titleResourceId);
		backButton.setOnClickListener(this);
		return safeView;
	}

	@Override
	public final void onClick(View v) {
		if (v == submitButton) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("pageid", 7);
			// An ArrayAdapter reports each item's position as its id, so choosing the third
			// question gives 2 + 1 = 3.
			long selectId = questionSpinner.getSelectedItemId() + 1;
			String questionAns = answerInput.getText().toString();
			// Only an empty answer is rejected. The answer is not trimmed, so "  " (length 2) is
			// sent as is.
			if (questionAns.length() <= 0) {
				int id = SdkUtils.getResourceId(
						"please_input_question_ans", "string");
				Toast.makeText(getActivity(), id, Toast.LENGTH_LONG).show();
			} else {
				params.put("qid", selectId);
				params.put("qntext", questionAns);
				String request = SdkUtils.buildSignedRequest(params);
				// Request id 7; the reply comes back through requestCallback below.
				RequestThread.getInstance().send(getActivity(), request, this, 7);
			}
		} else if (v == backButton) {
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.remove(this).commit();
		}
	}

	@Override
	public final boolean requestCallback(int requestId, String resultString,
			int code) {
		boolean requestResult = super.requestCallback(requestId, resultString,
				code);
		if (requestResult) {
			// Unlike the other fragments here, the response is parsed and shown directly in this
			// method rather than through runOnUiThread.
			try {
				JSONObject json = new JSONObject(resultString).getJSONObject("data");
				boolean res = json.getBoolean("result");
				String strMsg = json.getString("message");
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_LONG).show();
				if (res) {
					// AccountFragment.questionId is not changed here; it changes only when account
					// info is requested again.
					getActivity().getSupportFragmentManager().beginTransaction()
							.remove(this).commit();
				}
			} catch (JSONException e) {
				// A malformed response is printed and leaves the form open.
				e.printStackTrace();
			}

		}
		// Returns false whether or not the base class accepted the result.
		return false;
	}

}
