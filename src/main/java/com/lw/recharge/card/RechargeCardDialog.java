/*
 * Dialog for paying with a prepaid card: the user picks a card type and face value, enters a
 * serial and password, and submits. A single shared instance lives in a static field from
 * newInstance until onDestroyView. loadCardData fills the card-type names and a map from each name
 * to its CardInfo, and the spinner adapters wrap those same lists. Choosing a type refills the
 * face values and the description. The pay button checks the input against that type's lengths and
 * sends a signed request whose reply goes to the recharge fragment under action 114.
 */
package com.lw.recharge.card;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lw.net.RequestThread;
import com.lw.recharge.RechargeFragment;
import cn.lw.adapter.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RechargeCardDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Shared dialog returned by newInstance; it is cleared in onDestroyView so that the next call
     * builds a fresh one.
     */
    private static RechargeCardDialog instance;
    private ArrayAdapter cardTypeAdapter;
    private Button payButton;
    private EditText serialEdit;
    private Spinner cardTypeSpinner;
    private TextView descView;
    private RechargeFragment callback;
    private ArrayAdapter cardValueAdapter;
    private EditText passwordEdit;
    private Spinner cardValueSpinner;
    /**
     * Backing list of cardTypeAdapter, in server order; each name is also a key into cardInfoMap.
     */
    private List cardTypeNames = new ArrayList();
    /**
     * Backing list of cardValueAdapter, refilled on each card-type selection.
     */
    private List cardValues = new ArrayList();
    /**
     * Maps card name to CardInfo; a repeated name keeps only the last entry while still appearing
     * twice in the spinner.
     */
    private HashMap cardInfoMap = new HashMap();

    public static RechargeCardDialog newInstance(int titleResId) {
        // titleResId is stored only when a new instance is created; later calls return the
        // existing dialog and ignore it.
        if(instance == null) {
            instance = new RechargeCardDialog();
            Bundle args = new Bundle();
            args.putInt("title", titleResId);
            instance.setArguments(args);
        }

        return instance;
    }

    public final boolean loadCardData(String json, RechargeFragment callback) {
        try {
            JSONObject data = (new JSONObject(json)).getJSONObject("data");
            // On a false result the message is toasted and false is returned without touching the
            // lists or the callback.
            if(!data.getBoolean("result")) {
                String message = data.getString("message");
                Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
                return false;
            }

            JSONArray cardTypes = data.getJSONArray("info");
            // Only the name list is cleared; map entries from earlier loads remain and are
            // overwritten by any type with the same name.
            this.cardTypeNames.clear();
            int index = 0;

            while(true) {
                int count = cardTypes.length();
                if(index >= count) {
                    break;
                }

                JSONObject cardType = cardTypes.getJSONObject(index);
                String frpCode = cardType.getString("frpCode");
                String cardName = cardType.getString("cName");
                this.cardTypeNames.add(cardName);
                JSONArray values = cardType.getJSONArray("faceValue");
                String[] faceValues = new String[values.length()];

                for(int i = 0; i < values.length(); ++i) {
                    faceValues[i] = values.getString(i);
                }

                String remark = cardType.getString("remark");
                // cardPassSize holds the expected serial and password lengths; onClick accepts
                // only exactly two entries.
                JSONArray passSizes = cardType.getJSONArray("cardPassSize");
                Integer[] cardPassSizes = new Integer[passSizes.length()];

                for(int i = 0; i < passSizes.length(); ++i) {
                    cardPassSizes[i] = passSizes.getInt(i);
                }

                CardInfo cardInfo = new CardInfo();
                cardInfo.frpCode = frpCode;
                cardInfo.cardPassSizes = cardPassSizes;
                cardInfo.faceValues = faceValues;
                cardInfo.remark = remark;
                this.cardInfoMap.put(cardName, cardInfo);
                ++index;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.callback = callback;
        return true;
    }

    @Override
    public final void onClick(View view) {
        String serial = this.serialEdit.getText().toString();
        String password = this.passwordEdit.getText().toString();
        int typePosition = this.cardTypeSpinner.getSelectedItemPosition();
        // The selected spinner entry is the card name, and its CardInfo supplies the lengths and
        // frpCode.
        String cardName = (String)this.cardTypeAdapter.getItem(typePosition);
        String cardAmount = (String)this.cardValueAdapter.getItem(this.cardValueSpinner.getSelectedItemPosition());
        CardInfo cardInfo = (CardInfo)this.cardInfoMap.get(cardName);
        // Checks run in order: both fields filled, exactly two lengths from the server, then both
        // lengths match, and each failure shows its own message. For lengths [17, 18], a
        // 17-character serial with an 18-character password passes.
        if(!serial.equals("") && !password.equals("")) {
            Integer[] passSizes = cardInfo.cardPassSizes;
            // Expected lengths: card serial first, then card password
            if(passSizes.length == 2) {
                if(serial.length() == passSizes[0] && passSizes[1] == password.length()) {
                    HashMap params = new HashMap();
                    params.put("pageid", 17);
                    params.put("cardNo", serial);
                    params.put("cardPwd", password);
                    params.put("payName", "游戏充值");
                    params.put("cardAmt", cardAmount);
                    params.put("frpId", cardInfo.frpCode);
                    // fillPayParams receives the map before buildSignedRequest turns it into the
                    // request, and the reply is routed to callback with action 114.
                    RechargeFragment.fillPayParams(params);
                    String request = SdkUtils.buildSignedRequest(params);
                    RequestThread.getInstance().send(this.getActivity(), request, this.callback, 114);
                } else {
                    int messageId = SdkUtils.getResourceId("input_card_serial_pwd_length_error", "string");
                    Toast.makeText(this.getActivity(), messageId, Toast.LENGTH_LONG).show();
                }
            } else {
                int messageId = SdkUtils.getResourceId("get_server_card_size_exception", "string");
                Toast.makeText(this.getActivity(), messageId, Toast.LENGTH_LONG).show();
            }
        } else {
            int messageId = SdkUtils.getResourceId("card_serial_or_password_empty", "string");
            Toast.makeText(this.getActivity(), messageId, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default theme for that style and removes the title
        // bar.
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("lw_frame_view", "layout"), container, false);
        this.cardTypeSpinner = (Spinner)view.findViewById(SdkUtils.getResourceId("card_type_sp", "id"));
        this.cardValueSpinner = (Spinner)view.findViewById(SdkUtils.getResourceId("card_value_sp", "id"));
        this.payButton = (Button)view.findViewById(SdkUtils.getResourceId("card_pay", "id"));
        this.payButton.setOnClickListener(this);
        this.serialEdit = (EditText)view.findViewById(SdkUtils.getResourceId("card_serial_et", "id"));
        this.passwordEdit = (EditText)view.findViewById(SdkUtils.getResourceId("card_pass_et", "id"));
        this.descView = (TextView)view.findViewById(SdkUtils.getResourceId("card_des", "id"));
        // The adapters wrap the field lists directly, so names loaded before the view was built
        // are already listed.
        this.cardTypeAdapter = new ArrayAdapter(this.getActivity(), android.R.layout.simple_spinner_item, this.cardTypeNames);
        this.cardTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.cardTypeSpinner.setAdapter(this.cardTypeAdapter);
        this.cardTypeSpinner.setOnItemSelectedListener(this);
        this.cardValueAdapter = new ArrayAdapter(this.getActivity(), android.R.layout.simple_spinner_item, this.cardValues);
        this.cardValueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.cardValueSpinner.setAdapter(this.cardValueAdapter);
        this.cardValueSpinner.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the static reference lets newInstance create a new dialog next time.
        instance = null;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // A new card type refills the face values and the description
        if(parent == this.cardTypeSpinner) {
            // Only type changes act here, since onClick reads the value spinner's position when
            // paying; clearing the adapter also empties cardValues, which it wraps.
            this.cardValueAdapter.clear();
            String cardName = (String)this.cardTypeAdapter.getItem(position);
            CardInfo cardInfo = (CardInfo)this.cardInfoMap.get(cardName);
            String[] faceValues = cardInfo.faceValues;

            for(int i = 0; i < faceValues.length; ++i) {
                this.cardValueAdapter.add(faceValues[i]);
            }

            this.descView.setText("\t" + cardInfo.remark);
            // Selecting the first entry keeps a valid face value chosen after the list is
            // replaced.
            this.cardValueSpinner.setSelection(0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
