/*
 * Drives the login screen: it keeps saved accounts, lets the user pick one, and sends the login
 * request. Each onResume starts LoadAccountsRunnable, which calls loadAccountList to merge the
 * lwid_game tables of an SD-card database and the shared DatabaseHelper database, copying rows
 * each way, then posts AccountPrefillRunnable to fill the fields. The login button sends request
 * type 3 through RequestThread. requestCallback hands the reply to LoginResultRunnable on the UI
 * thread, which stores the AES-hex password in both databases through saveEncryptedAccount.
 * accountList, database, dbHelper and the post fields are shared between the UI thread and that
 * background thread.
 */
package com.lw.sdkfor61;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lw.data.DeviceInfo;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWAccountInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.gameinfo.LWUserInfo;
import com.lw.net.RequestThread;
import com.lw.util.PasswordEncoder;

import cn.lw.adapter.AccountListAdapter;
import cn.lw.adapter.SdkUtils;
import cn.lw.sqlite.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 带界面的登录
 */
public final class LoginFragment extends RequestFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Both edit texts are also read by LoginResultRunnable, which saves their current text after a
	 * successful login.
	 */
	EditText accountEdit;
	EditText passEdit;
	private ImageView accountListButton;  //显示账号列表按钮
	private PopupWindow accountPopup; //账号列表
	/**
	 * Raw list of LWAccountInfo, created in onCreate, rebuilt on a background thread by
	 * loadAccountList and read on the UI thread by the popup and prefill.
	 */
	ArrayList accountList; //保存本地有的所有密码的账号信息
	/**
	 * Opened lazily by loadAccountList; stays null when external storage isn't mounted, and then
	 * saveAccount skips it.
	 */
	SQLiteDatabase database;  //SD卡上的数据库,此类为本类创建的
	/**数据库类*/
	DatabaseHelper dbHelper;  //数据库帮助类,此类为sdk公用的
	/**登录账号*/
	String postAccount;   //注册、找回密码等，页面点完成后需要给登录页面传的参数,账号
	/**
	 * Plain text until LoadAccountsRunnable consumes it; both post fields are reset to null there.
	 */
	String postPass;  //注册、找回密码等，页面点完成后需要给登录页面传的参数,密码
	private Button loginButton;
	private Button forgetPwdButton;
	private Button registerButton;
	/**存储*/
	String dbDirName = "lwgamesdk/db";  //存储目录文件夹
	/**
	 * Checked by runPrefillOnUiThread so the background loader doesn't post work to a destroyed
	 * screen.
	 */
	boolean destroyed = false;  //标记界面被销毁，针对子线程使用
                
                
	/**
	 * Builds one account record; the callers here pass the hex AES string as pwd.
	 */
	static LWAccountInfo  buildAccountInfo(
			String account,
			String gameId,
			String pwd,
			String gameName,
			String last
			)
	{
		LWAccountInfo info = new LWAccountInfo();
		info.setAccount(account);
		info.setGameId(gameId);
		info.setAesPwd(pwd);
		info.setGameName(gameName);
		info.setLastLoginTime(last);
		return info;
	}

	/**
	 * 保存历史账号
	 * @param database  SQLiteDatabase实例
	 * @param account   账号名称
	 * @param gameId    记录游戏ID（登录时为当前游戏，两个数据库互相同步时沿用原游戏）
	 * @param gameName  记录游戏名称
	 * @param pwd       账号密码
	 * @param last      最近登录时间（登录时为当前时间，两个数据库互相同步时沿用原时间）
	 */
	static void saveAccount(final SQLiteDatabase database
			, final String account
			, final String gameId
			, final String gameName
			, final String pwd
			, final String last) {
		// A null or closed database makes this a no-op, so callers may pass the SD database before
		// it is opened.
		if (database != null && database.isOpen()) {

			// Works as an upsert keyed on the account column: rows with that account are updated,
			// otherwise one row is inserted. Saving "user01" twice leaves one row holding the
			// second call's game, time and password.
			Cursor cursor = database.query(
					"lwid_game",
					null,
					"account=?",
					new String[]{account},
					null,
					null,
					null);

			//如果游戏数据库包含此账号，更新数据库显示最新登录游戏
			if (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("game_id", gameId);
				values.put("game_name", gameName);
				values.put("last_login_time", last);
				values.put("game_pwd", pwd);
				database
						.update(
								"lwid_game",
								values,
								"account=?",
								new String[]{account});
				//如果游戏库没有此账号 ，则保存
			} else {
				//保存到游戏数据库
				ContentValues values = new ContentValues();
				values.put("game_id", gameId);
				values.put("game_name", gameName);
				values.put("last_login_time", last);
				values.put("account", account);
				values.put("game_pwd", pwd);
				database.insert("lwid_game", null, values);
			}
			cursor.close();
		}
	}

	/**
	 * 加载账号列表
	 * @param fragment
	 */
	static void loadAccountList(LoginFragment fragment) {
		// dbHelper is created on first use and reused; its writable database is the shared store.
		if (fragment.dbHelper == null)
			fragment.dbHelper = new DatabaseHelper(fragment.getActivity());
		// Keyed by account, so an account present in both databases appears once; the shared
		// database is read second, and its row replaces the SD one.
		final Map<String, LWAccountInfo> temp = new HashMap<String, LWAccountInfo>();

		//SD可用
		if (SdkUtils.isExternalStorageMounted()) {
			File sdDir = Environment.getExternalStorageDirectory();  //SD卡的根目录
			//加入文件名
			File dirFile = new File(sdDir, fragment.dbDirName);
			File dbFile = new File(dirFile, "lwgame_sdk.db");
			//不存在
			if (!dirFile.exists()) {
				boolean ok = dirFile.mkdirs();
				if (ok) {
					if (!dbFile.exists()) {
						try {
							dbFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			if (dbFile.exists()) {
				if (fragment.database == null)
					fragment.database = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), null);
				// Creating the table on each load lets a new empty file be used at once.
				fragment.database.execSQL("CREATE TABLE IF NOT EXISTS lwid_game(id INTEGER PRIMARY KEY AUTOINCREMENT,account text,game_id text,game_name text,last_login_time text,game_pwd text);");  //表格不存在则创建此表格
				if (fragment.database.isOpen()) {
					// The DESC order is lost in the HashMap; the final order comes from the sort
					// at the end.
					Cursor cursor = fragment.database.query("lwid_game", null, null, null, null, null, "last_login_time DESC");
					//循环获取所有游戏数据库保存的数据
					while (cursor.moveToNext()) {
						String account = cursor.getString(cursor.getColumnIndex("account"));
						String gameId = cursor.getString(cursor.getColumnIndex("game_id"));
						String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
						String gamePwd = cursor.getString(cursor.getColumnIndex("game_pwd"));
						String last = cursor.getString(cursor.getColumnIndex("last_login_time"));
						LWAccountInfo info = buildAccountInfo(account,gameId,gamePwd,gameName,last);
						// After the row goes into the map, it is copied into the shared database,
						// updated or inserted there.
						temp.put(account, info);
						//添加到统一的数据库中
						saveAccount(fragment.dbHelper.getWritableDatabase(), account, gameId, gameName, gamePwd, last);

					}

					cursor.close();
				}
			}
		}

		//统一的数据库中，保存所有用户玩过游戏的登录数据
		final SQLiteDatabase mainDb = fragment.dbHelper.getWritableDatabase();
		// The shared database is read after the copy above, so it holds rows from both stores.
		// Each row is copied back to the SD database, a no-op when that is null.
		if (mainDb.isOpen()) {
			Cursor cursor = mainDb.query("lwid_game", null, null, null, null, null, "last_login_time DESC");
			while (cursor.moveToNext()) {
				String account = cursor.getString(cursor.getColumnIndex("account"));
				String gameId = cursor.getString(cursor.getColumnIndex("game_id"));
				String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
				String last = cursor.getString(cursor.getColumnIndex("last_login_time"));
				String gamePwd = cursor.getString(cursor.getColumnIndex("game_pwd"));
				LWAccountInfo info = buildAccountInfo(account,gameId,gamePwd,gameName,last);
				temp.put(account, info);
				//添加到SD的数据库中
				saveAccount(fragment.database, account, gameId, gameName, gamePwd, last);
			}
			cursor.close();
		}
		//添加到统一数据库列表
		Iterator<String> tempKeySet = temp.keySet().iterator();
		// Cleared and refilled on this background thread while the UI thread reads the same list.
		fragment.accountList.clear();
		// Map iteration order is arbitrary, so after this loop the list is sorted newest first
		// with AccountTimeComparator.
		while (tempKeySet.hasNext()) {
			String key = tempKeySet.next();
			fragment.accountList.add(temp.get(key));
		}
		//对账号列表进行排序
		Collections.sort(fragment.accountList, new AccountTimeComparator());

	}

	/**
	 * Encrypts pwd, stamps the current time in milliseconds and the current game id, and writes
	 * the same row to both databases. A failed encryption stores an empty password.
	 */
	static void saveEncryptedAccount(LoginFragment fragment, String account, String pwd, String gameName) {
		byte[] aes = SdkUtils.aesEncrypt(pwd, "lwwan");
		String eAes = aes != null ? SdkUtils.bytesToHex(aes) : "";
		// A millisecond count has well over five digits, so AccountTimeComparator compares it
		// numerically.
		String now = String.valueOf(new Date().getTime());
		String gameId = LWSaveDataInfo.getInstance().getLwGameInfoParames().getGameId();
		saveAccount(fragment.database, account, gameId, gameName, eAes, now);
		saveAccount(fragment.dbHelper.getWritableDatabase(), account, gameId, gameName, eAes, now);
	}

	/**
	 * 将账号和解密后的密码填充到登录帐号、密码框
	 * @param account  返回给登录页面的账号
	 * @param aesPwd  返回给登录页面的AES加密后的密码(十六进制字符串)
	 */
	final void fillAccount(String account, String aesPwd) {
		// Decodes the hex string two characters per byte and decrypts it. Null, blank or
		// undecryptable input falls back to an empty password. It must run on the UI thread since
		// it sets view text.
		String pwd = "";
		if (null != aesPwd && aesPwd.trim().length() > 0) {
			byte[] aes = null;
			if (aesPwd.length() > 0) {
				aes = new byte[aesPwd.length() / 2];
				for (int i = 0; i < aesPwd.length() / 2; i++) {
					// Each pair gives the high nibble shifted left by 4 plus the low nibble: "a0"
					// is 10*16+0=160, stored as byte -96. An odd trailing character is dropped.
					aes[i] = (byte) ((Integer.parseInt(aesPwd.substring(i << 1, (i << 1) + 1), 16) << 4) +
							Integer.parseInt(aesPwd.substring((i << 1) + 1, (i << 1) + 2), 16));
				}
			}
			byte[] plain = aes != null ? SdkUtils.aesDecrypt(aes, "lwwan") : null;
			pwd = plain != null ? new String(plain) : "";
		}
		//将登录页面加载的内容添加上
		passEdit.setText(pwd);
		// The account is trimmed; the password is shown as decrypted.
		accountEdit.setText(account.trim());

	}

	/**
	 * 注册页获取完用户账号，密码之后，要返回结果给登录页面时
	 * 调用的方法
	 */
	public final void setPostAccount(String account, String pass) {
		// The values stay pending until the next onResume, when LoadAccountsRunnable saves and
		// clears them.
		Log.e("setPostAccountAndPass", account + "regFinishAccount");
		this.postAccount = account;
		this.postPass = pass;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before onResume starts the loader thread that fills it.
		accountList = new ArrayList();
		// Tells the host activity the login screen is shown; onDestroy reverses it.
		notifySdkVisibility(true);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and resources are looked up by name through SdkUtils.getResourceId; the layout is
		// inflated without a parent.
		View loginView = inflater.inflate(SdkUtils.getResourceId("lw_fragment_login", "layout"),  null);
        accountEdit = (EditText) loginView.findViewById(SdkUtils.getResourceId("lw_login_account_et", "id"));
        passEdit = (EditText) loginView.findViewById(SdkUtils.getResourceId("lw_login_pass_et", "id"));
        //登录游戏按钮
        loginButton = (Button) loginView.findViewById(SdkUtils.getResourceId("lw_login_enter_game_bt", "id"));
        loginButton.setOnClickListener(this);
        registerButton = (Button) loginView.findViewById(SdkUtils.getResourceId("lw_register_tv", "id"));
        registerButton.setOnClickListener(this);
        forgetPwdButton = (Button) loginView.findViewById(SdkUtils.getResourceId("lw_forget_pwd_bt", "id"));
        forgetPwdButton.setOnClickListener(this);
        accountListButton = (ImageView) loginView.findViewById(SdkUtils.getResourceId("lw_show_account_ig", "id"));
        accountListButton.setOnClickListener(this);
		return loginView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Set first so the loader thread, if still running, skips posting the prefill.
		destroyed = true;
		notifySdkVisibility(false);
		// Both the SD and shared databases are closed when the screen goes away.
		if (database != null && database.isOpen()) {
			database.close();
		}

		if (dbHelper != null && dbHelper.getWritableDatabase().isOpen()) {
			dbHelper.getWritableDatabase().close();
		}
	}

	/**通知SDK界面登录页是否可见*/
	private void notifySdkVisibility(boolean visible){
		// Only an LWSDKActivity host is told; other hosts are ignored.
		if(getActivity() instanceof LWSDKActivity){
             ((LWSDKActivity)getActivity()).setLoginCancelable(visible);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(View v) {
		//切换到忘记密码页面
		if(v == forgetPwdButton){
			//忘记密码
			ForgetPwdFragment fragment = new ForgetPwdFragment();
			// Both navigation buttons swap this fragment out of the container view for another
			// screen.
			int containerId = SdkUtils.getResourceId("container", "id");
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(containerId,fragment).commit();
		//切换到注册页面
		}else if(v == registerButton){
			//注册帐号
			RegisterFragment fragment = new RegisterFragment();
			int containerId = SdkUtils.getResourceId("container", "id");
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(containerId,fragment).commit();

		}else if(v == loginButton){
		  	// Both fields are trimmed and must be at least six characters; otherwise a toast is
		  	// shown and nothing is sent.
		  	String account = accountEdit.getText().toString().trim();
		  	String pass = passEdit.getText().toString().trim();
			//账号或密码少于6位
			if(account.length() < 6 || pass.length() < 6){
				String tip = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_account_pwd_no_empty","string"));
				Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG).show();
				return;
			}
			// The password is encoded with PasswordEncoder before it goes into the signed request.
			HashMap<String,Object> params = new HashMap<String, Object>();
			params.put("pageid", 3);
			params.put("mobile", DeviceInfo.getMobile());
			params.put("imei", DeviceInfo.getImei(getActivity()));
			params.put("name", account);
			params.put("pass", PasswordEncoder.encode(pass));
			// The user info is filled before the reply arrives, with the account and the password
			// as typed.
			LWUserInfo userInfo=LWSaveDataInfo.getInstance().getLwUserInfo();
			userInfo.setFroumSid(pass);
			userInfo.setUserId(account);
			String request = SdkUtils.buildSignedRequest(params);
			// Request type 3 comes back through requestCallback and is the only type
			// LoginResultRunnable handles.
			RequestThread.getInstance().send(getActivity(), request, this, 3);
		}else if(v == accountListButton){
			// An empty list shows a toast instead of an empty popup.
			if(accountList.size() <= 0){
				String tip = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_no_reg_account","string"));
				Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG).show();
				return;
			}
			FragmentActivity activity  = getActivity();
			accountPopup = new PopupWindow(activity);

			View contentView = LayoutInflater.from(activity)
			.inflate(getResources().getIdentifier("lw_list",
					"layout", getActivity().getPackageName()), null);
			ListView lv = (ListView)contentView;
			lv.setOnItemClickListener(this);
			lv.setBackgroundColor(0xffffffff);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);	
			lv.setLayoutParams(layoutParams);
			lv.setAdapter(new AccountListAdapter(activity, accountList));
			accountPopup.setContentView(lv);
			//账号列表的背景
			int drawableId = SdkUtils.getResourceId("lw_five_popwin_login_bg", "drawable");
			accountPopup.setBackgroundDrawable(getResources().getDrawable(drawableId));
			int popWidthSizeId = SdkUtils.getResourceId("account_win_width_size", "dimen");
			//从XML文件中拿到Item的高
			int popupItemHeightId = SdkUtils.getResourceId("lw_popwin_item_height", "dimen");
			accountPopup.setWidth((int)getResources().getDimension(popWidthSizeId));
			//账号列表的长度，一般是显示3个，超过3个，就能滑动
			int itemCount = accountList.size();
			// Height is item height times count, capped at three items. With 40px items, 2
			// accounts give 80px and 5 give 120px, and the rest scroll.
			int popupH = getResources().getDimensionPixelSize(popupItemHeightId) * itemCount;
			if(itemCount > 3){
				popupH = getResources().getDimensionPixelSize(popupItemHeightId)*3;
			}
			accountPopup.setHeight(popupH);
			// Focusable plus outside-touchable lets a tap outside dismiss the popup.
			accountPopup.setFocusable(true);
			accountPopup.setTouchable(true);
			accountPopup.setOutsideTouchable(true);
			accountPopup.showAsDropDown(accountEdit,0,0);
		}
	}

	/**
	 * 点击帐号列表事件
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position is checked against the list, which the loader thread may have rebuilt while
		// the popup was open.
		if (accountPopup != null) {
			if (accountList.size() > position) {
				LWAccountInfo info = (LWAccountInfo) accountList
						.get(position);
				fillAccount(info.getAccount(),
						info.getAesPwd());
			}
			accountPopup.dismiss();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A new loader thread starts on each resume, so returning from another screen reloads the
		// list and picks up setPostAccount values.
		Thread thread = new Thread(new LoadAccountsRunnable(this));
		thread.start();
	}

	static void runPrefillOnUiThread(LoginFragment fragment) {
		// Called from the loader thread; skips posting when the fragment is detached or destroyed.
		if (fragment.getActivity() != null && !fragment.destroyed) {
			fragment.getActivity().runOnUiThread(new AccountPrefillRunnable(fragment));
		}
	}

	/**
	 * 请求回调接口
	 */
	@Override
	public final boolean requestCallback(int type, String result, int errorCode) {
		// When the base class rejects the reply, the failure is reported at once on the calling
		// thread; otherwise LoginResultRunnable handles the reply on the UI thread.
		if (!super.requestCallback(type, result, errorCode)) {
			LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
			//登录失败
			String loginFail = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_login_fail","string"));
			LWSaveDataInfo.getInstance().getLwLoginCallbackListener().callback(LWGameSDKStatusCode.LOGIN_FAIL,loginFail);
			return false;
		}
		
		getActivity().runOnUiThread(new LoginResultRunnable(this, type, errorCode,result));
		return true;
	}
	
	

}
