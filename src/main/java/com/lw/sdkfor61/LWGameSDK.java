/*
 * Singleton entry point that a game calls to initialize, log in, pay, log out and exit. Each call
 * branches on LWSDKInfo.isOtherSDK: one side uses AnySDK plugin calls, the other opens this
 * package's screens in LWSDKActivity, chosen by a fragment_type extra. Callbacks passed in are
 * stored in LWSaveDataInfo so later screens and requestCallback can answer them. lwSdkState drives
 * most choices: the reply to initLwSDK's signed request, parsed in requestCallback, sets it to
 * success, fail or version-update, and the login, pay and float calls read it. The float button is
 * a window added through the activity's WindowManager, placed by lwShowFloatView, with two popup
 * menus whose entries all go to onClick.
 */
package com.lw.sdkfor61;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.anysdk.framework.java.AnySDK;
import com.anysdk.framework.java.AnySDKIAP;
import com.anysdk.framework.java.AnySDKParam;
import com.anysdk.framework.java.AnySDKUser;
import com.anysdk.framework.java.ToolBarPlaceEnum;
import com.lw.data.DeviceInfo;
import com.lw.data.LWGameSDKStatusCode;
import com.lw.gameinfo.LWGameInfoParames;
import com.lw.gameinfo.LWPayInfo;
import com.lw.gameinfo.LWSDKInfo;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.gameinfo.LWUserInfo;
import com.lw.inf.LWCallbackListener;
import com.lw.inf.LWRequestCallBack;
import com.lw.net.PostRequester;
import com.lw.net.RequestThread;
import com.lw.util.DialogManager;
import com.lw.util.QQGroupHelper;
import cn.lw.other.OtherSdkHelper;
import cn.lw.adapter.SdkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LWGameSDK implements View.OnClickListener, LWRequestCallBack
{
	private static LWGameSDK instance;
	// sdk状态

	private int lwSdkState = LWGameSDKStatusCode.INIT_SDK_FAIL;

	/**
	 * windowManager, floatView and floatLayoutParams are set together by lwCreateFloatView and
	 * cleared together by removeFloatView; a null floatView means no float button exists.
	 */
	WindowManager windowManager;
	ViewGroup floatView;
	WindowManager.LayoutParams floatLayoutParams;
	/**
	 * Set by lwCreateFloatView to an EdgeSnapHandler on the main looper.
	 */
	Handler menuHandler;
	/**
	 * Both popups stay null until lwCreateFloatView builds them, which is why dismissMenus checks
	 * for null.
	 */
	PopupWindow rightMenu;
	PopupWindow leftMenu;

	float touchX = 0.0F;
	float touchY = 0.0F;
	boolean dragging = false;

	/**
	 * Gravity LEFT|TOP makes x and y offsets from the top-left corner, so a right-docked x must be
	 * computed as screen width minus button width. FLAG_NOT_FOCUSABLE keeps key input going to the
	 * game's own window, and FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges. y
	 * keeps the default 0.
	 */
	private static WindowManager.LayoutParams createFloatLayoutParams()
	{
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		layoutParams.width = SdkUtils.getDimenPixelSize("float_menu_height_size");
		layoutParams.height = SdkUtils.getDimenPixelSize("lw_float_layout_height_size");
		layoutParams.x = 0;

		return layoutParams;
	}

	/**
	 * Both menu layouts are wired through the same view ids and the same onClick, so onClick
	 * cannot tell the left menu from the right one. Each layout must define every id looked up
	 * here, or the setOnClickListener calls that follow throw.
	 */
	private PopupWindow createMenu(Context context, String layoutName)
	{
		PopupWindow puw = new PopupWindow(context);
		int layoutId = SdkUtils.getResourceId(layoutName, "layout");
		View menuView = LayoutInflater.from(context).inflate(layoutId, null);

		// 用户中心点击监听事件
		View tvUser = menuView.findViewById(SdkUtils.getResourceId("lw_user_right_tv", "id"));

		// 攻略点击监听事件
		View tvStrategy = menuView.findViewById(SdkUtils.getResourceId("lw_strategy_right_tv", "id"));

		// 帮助点击监听事件
		View tvHelp = menuView.findViewById(SdkUtils.getResourceId("lw_help_right_tv", "id"));

		View tvHideFloat = menuView.findViewById(SdkUtils.getResourceId("lw_hide_right_tv", "id"));
		View qqLayout = menuView.findViewById(SdkUtils.getResourceId("lw_qq_right_layout", "id"));

		tvUser.setOnClickListener(this);
		tvStrategy.setOnClickListener(this);
		tvHelp.setOnClickListener(this);
		tvHideFloat.setOnClickListener(this);
		// The QQ number comes from the init reply in requestCallback. An empty value hides the
		// whole QQ row, so that row gets no click listener.
		if (LWSaveDataInfo.getInstance().getmLwSdkInfo().getQQNum().length() > 0)
		{

			qqLayout.setVisibility(View.VISIBLE);
			qqLayout.setOnClickListener(this);
			TextView tvQQDes = (TextView) menuView.findViewById(SdkUtils.getResourceId("lw_qq_des_right_tv", "id"));
			TextView tvQQNum = (TextView) menuView.findViewById(SdkUtils.getResourceId("lw_qq_right_tv", "id"));
			LWSDKInfo sdkInfo = LWSaveDataInfo.getInstance().getmLwSdkInfo();

			tvQQDes.setText(sdkInfo.getQQDes());
			tvQQNum.setText(sdkInfo.getQQNum());
		}
		else
			qqLayout.setVisibility(View.GONE);

		puw.setTouchable(true);
		puw.setContentView(menuView);
		puw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		puw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		puw.setBackgroundDrawable(context.getResources().getDrawable(SdkUtils.getResourceId("lw_transparent_bg", "drawable")));
		return puw;
	}

	/**
	 * Either popup may be null, or built but not showing, so each one is checked before it is
	 * dismissed.
	 */
	final void dismissMenus()
	{
		if (rightMenu != null && rightMenu.isShowing())
			rightMenu.dismiss();

		if (leftMenu != null && leftMenu.isShowing())
			leftMenu.dismiss();
	}

	// 判断用户是否是登陆状态
	private boolean isLoggedIn()
	{
		// The result turns on the state being LOGIN_SUCCESS; the length test passes for any
		// non-null sid.
		return getLWSid().length() >= 0 && getLWSDKState() == LWGameSDKStatusCode.LOGIN_SUCCESS;
	}

	/**
	 * pendingState is read elsewhere; here it only changes to 1 when a refresh cannot start now.
	 */
	Integer pendingState = -10;
	boolean countdownRunning = false;

	final void scheduleRefresh()
	{
		// A second countdown thread is never started while one runs, and none starts while the
		// float is hidden. In both cases only pendingState is set to 1.
		if (countdownRunning || !isFloatShown())
		{
			pendingState = 1;
			return;
		}
		countdownRunning = true;
		new Thread(new CountdownTask(this)).start();
	}

	final boolean isFloatShown()
	{
		// isShown is true only when the view and all its ancestors are visible and attached, so a
		// GONE float counts as not shown.
		return floatView != null && floatView.isShown();
	}

	@SuppressWarnings("deprecation")
	private void removeFloatView()
	{
		if (floatView != null && windowManager != null)
			windowManager.removeView(floatView);
		// The fields are cleared even if no view was removed, so lwShowFloatView then logs its
		// create-first message. The menus and menuHandler are kept.
		floatView = null;
		windowManager = null;
		floatLayoutParams = null;
	}

	private LWGameSDK() {}

	/**
	 * @return 返回LWGameSDK实例
	 */
	public static LWGameSDK getInstance()
	{
		// Builds the instance on first use. After lwReleaseSDKData nulls it, the next call returns
		// a fresh object whose state is INIT_SDK_FAIL.
		if (instance == null)
		{
			instance = new LWGameSDK();
		}
		return instance;
	}

	/**
	 * LWAPI用户登陆接口
	 * 
	 * activity 需要接口登陆页面的activity
	 * 
	 * logincallback 登陆回调
	 */
	public void LWLogin(final Activity activity, final LWCallbackListener logincallback)
	{
		// A finishing activity ends the call with no callback.
		if (activity.isFinishing())
		{
			return;
		}

		// AnySDK path: stores the callback, starts the plugin system with the keys saved from the
		// init reply, and registers LoginListener and PayListener. It opens no login screen
		// itself.
		if (LWSaveDataInfo.getInstance().getmLwSdkInfo().isOtherSDK())
		{
			LWSaveDataInfo.getInstance().setLwLoginCallbackListener(logincallback);

			// appId carries the app key and appKey the app secret, in the order initPluginSystem
			// receives them.
			String appId = LWSaveDataInfo.getInstance().getmLwSdkInfo().getAppKey();
			String appKey = LWSaveDataInfo.getInstance().getmLwSdkInfo().getAppSecret();
			String priKey = LWSaveDataInfo.getInstance().getmLwSdkInfo().getPrivateKey();
			// call AnySDK's init method
			AnySDK.getInstance().initPluginSystem(activity, appId, appKey, priKey,
					"http://pay.sdkserver.example:9464/pay/anysdk/authLogin");
			// set the UserActionListener when the init progress is finished

			AnySDKUser.getInstance().setListener(new LoginListener(this));
			AnySDKIAP.getInstance().setListener(new PayListener());
		}
		else
		{
			// 判断是否初始化成功
			switch (getInstance().getLWSDKState())
			{
				// No successful init yet: the callback gets INIT_SDK_FAIL at once and no screen
				// opens.
				case LWGameSDKStatusCode.INIT_SDK_FAIL: // 未初始化
					logincallback.callback(LWGameSDKStatusCode.INIT_SDK_FAIL,
							SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_no_init", "string")));
					break;
				case LWGameSDKStatusCode.INIT_SDK_SUCCESS: // sdk初始化成功
					// The callback is stored before the activity starts so the login screen can
					// report through it. LWSDKActivity maps fragment_type 102 to LoginFragment.
					LWSaveDataInfo.getInstance().setLwLoginCallbackListener(logincallback);

					// 跳转到登陆界面
					Intent intent2 = new Intent();
					intent2.setClass(activity, LWSDKActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("fragment_type", 102);
					activity.startActivity(intent2);
					break;
				// Already logged in: no screen opens, and the callback receives the current state,
				// LOGIN_SUCCESS, with a message.
				case LWGameSDKStatusCode.LOGIN_SUCCESS: // 已登陆
					String loginError = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_user_login", "string"));
					logincallback.callback(getInstance().getLWSDKState(), loginError);
					break;
				case LWGameSDKStatusCode.LOGIN_FAIL: // 注销
				case LWGameSDKStatusCode.LOGIN_CANCEL: // 取消登录
					LWSaveDataInfo.getInstance().setLwLoginCallbackListener(logincallback);

					// 跳转到登陆界面
					Intent intent = new Intent();
					intent.setClass(activity, LWSDKActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("fragment_type", 102);
					activity.startActivity(intent);
					break;
				// Catches states without a case here, e.g. INIT_VERSION_UPDATE, which is reported
				// back unchanged with an error text.
				default:
					String unKonwErrorHitn = SdkUtils.getStringResource(SdkUtils.getResourceId("unKown_error", "string"));
					Log.e("Login", "" + unKonwErrorHitn);
					logincallback.callback(getInstance().getLWSDKState(), unKonwErrorHitn);
					break;
			}
		}
	}

	/**
	 *LWAPI充值接口
	 * 
	 * activity 调用接口所在页面的activity
	 * 
	 * lwPayInfo 充值信息
	 * 
	 * paycallback 充值回调
	 */
	public void LWPay(final Activity activity, LWPayInfo lwPayInfo, LWCallbackListener paycallback)
	{

		// Requires a non-null lwPayInfo, since its server id is read here before any check. The
		// info and callback are stored for the recharge screen and the AnySDK response handler.
		LWSaveDataInfo.getInstance().getLwGameInfoParames().setServerId(lwPayInfo.getServerId());
		LWSaveDataInfo.getInstance().setmLwPayInfo(lwPayInfo);
		LWSaveDataInfo.getInstance().setLwPayCallbackListener(paycallback);

		if (LWSaveDataInfo.getInstance().getmLwSdkInfo().isOtherSDK())
		{
			// Creates the shared OtherSdkHelper lazily; it is the handler that receives this
			// request's reply, tagged 4.
			if (OtherSdkHelper.instance == null)
				OtherSdkHelper.instance = new OtherSdkHelper();

			OtherSdkHelper helper = OtherSdkHelper.instance;
			HashMap<String, Object> parames = new HashMap<String, Object>();
			parames.put("pageid", 21);

			// An amount of 0 or below is replaced on the stored pay info, so a request with 0 goes
			// out with amount 10000.
			if (LWSaveDataInfo.getInstance().getmLwPayInfo().getAmount() <= 0)
			{
				// 异常金额
				LWSaveDataInfo.getInstance().getmLwPayInfo().setAmount(10000);
			}
			parames.put("amount", LWSaveDataInfo.getInstance().getmLwPayInfo().getAmount());
			parames.put("gameorderid", LWSaveDataInfo.getInstance().getmLwPayInfo().getOrderId());
			parames.put("serverid", LWSaveDataInfo.getInstance().getmLwPayInfo().getServerId());
			parames.put("roleId", LWSaveDataInfo.getInstance().getmLwPayInfo().getRoleId());
			parames.put("roleName", LWSaveDataInfo.getInstance().getmLwPayInfo().getRoleName());
			parames.put("grade", LWSaveDataInfo.getInstance().getmLwPayInfo().getGrade());
			parames.put("customInfo", LWSaveDataInfo.getInstance().getmLwPayInfo().getCustomInfo());
			// The map is signed by buildSignedRequest and sent on RequestThread with the activity
			// as context.
			RequestThread.getInstance().send(activity, SdkUtils.buildSignedRequest(parames), helper, 4);

		}
		else
		{
			// Own-SDK path: the user must be logged in, and the order and server ids must be
			// non-empty, before the recharge screen opens.
			if (!isLoggedIn()) // 是否登陆成功
			{
				// 如果未登陆就退出
				String errMsg = SdkUtils.getStringResource(SdkUtils.getResourceId("user_no_login", "string"));
				paycallback.callback(LWGameSDKStatusCode.PAY_FAIL, errMsg);
				Log.e("payerror", errMsg + "");
				return;
			}

			// 如果充值时的订单号或服务器Id为空，就不继续执行
			if (lwPayInfo == null || "".equals(lwPayInfo.getOrderId()) || "".equals(lwPayInfo.getServerId()))
			{
				// "".equals(null) is false, so null ids pass the test above; only empty strings
				// stop here.
				String errMsg = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_pay_orderid_and_serverid_no_empty", "string"));
				paycallback.callback(LWGameSDKStatusCode.PAY_FAIL, errMsg);
				Log.e("payerror", errMsg + "");
				return;
			}
			// fragment_type 106 makes LWSDKActivity host a RechargeFragment and route pay results
			// to it.
			Intent intent1 = new Intent();
			intent1.setClass(activity, LWSDKActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("fragment_type", 106);
			activity.startActivity(intent1);
		}
	}

	protected final void setLWSDKState(int state)
	{
		lwSdkState = state;
	}

	/**
	 * @return 返回sdk当前状态
	 */
	public int getLWSDKState()
	{
		return lwSdkState;
	}

	/**
	 * @return 返回当前session
	 */
	public String getLWSid()
	{
		return LWSaveDataInfo.getInstance().getmLwSdkInfo().getSid();
	}

	/**
	 * LWAPI补充层初始化接口
	 * 
	 * activity 需要补充层组件的activity
	 * 
	 * parames 补充层参数
	 * 
	 * callback 补充层回调
	 */
	public void initLwSDK(final Activity activity, final LWGameInfoParames parames, final LWCallbackListener callback)
	{
		// Stored first because requestCallback reads this listener later, when the init reply
		// arrives.
		LWSaveDataInfo.getInstance().setLwInitSDKCallbackListener(callback);
		// 判断SDK初始化状态
		switch (getLWSDKState())
		{
			case LWGameSDKStatusCode.INIT_SDK_SUCCESS: // sdk初始化成功
			case LWGameSDKStatusCode.LOGIN_CANCEL: // 取消登录
			case LWGameSDKStatusCode.LOGIN_FAIL: // 注销
				// These states all follow an earlier successful init, so they reset to
				// INIT_SDK_SUCCESS without a network call. Example: after lwLogout sets
				// LOGIN_FAIL, calling this again yields INIT_SDK_SUCCESS and the success callback.
				getInstance().setLWSDKState(LWGameSDKStatusCode.INIT_SDK_SUCCESS);
				String initSuccessHint = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_init_success", "string"));
				callback.callback(LWGameSDKStatusCode.INIT_SDK_SUCCESS, initSuccessHint);
				break;
			case LWGameSDKStatusCode.INIT_SDK_FAIL: // sdk未初始化或初始化失败
			case LWGameSDKStatusCode.INIT_VERSION_UPDATE: // sdk版本更新
				// The application context is kept so requestCallback can start the update screen
				// after the activity may be gone.
				Context appContextStart = activity.getApplicationContext();
				LWSaveDataInfo.getInstance().setAppContext(appContextStart);
				// The Cpid comes from the Cpid element's value attribute in assets/sdk_info.xml.
				LWSaveDataInfo.getInstance().getLwGameInfoParames()
						.setCpId(SdkUtils.readAssetXmlAttribute(activity, "sdk_info.xml", "Cpid", "value"));
				LWSaveDataInfo.getInstance().getLwGameInfoParames().setGameId(parames.getGameId());
				LWSaveDataInfo.getInstance().getLwGameInfoParames().setServerId(parames.getServerId());
				String imei = DeviceInfo.getImei(activity);

				HashMap<String, Object> values = new HashMap<String, Object>();

				// 调用初始化接口
				values.put("pageid", 1);
				values.put("imei", imei);
				values.put("versioncode", SdkUtils.getVersionCode(activity));
				// Sent with no activity; this object, as LWRequestCallBack, takes the reply, and
				// requestCallback's case 1 parses it.
				RequestThread.getInstance().send(null, SdkUtils.buildSignedRequest(values), this, 1);
				break;
			// Already logged in: no request is sent, and the callback gets LOGIN_SUCCESS again.
			case LWGameSDKStatusCode.LOGIN_SUCCESS: // 已登录
				String loiginedHint = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_user_login", "string"));
				callback.callback(LWGameSDKStatusCode.LOGIN_SUCCESS, loiginedHint);
				break;
			// An unknown state is only logged; the callback is not called.
			default:
				String unKolwError = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_init_sdk_unkown_error", "string"));
				Log.e("lwInit", "" + unKolwError);
				break;
		}
	}

	/**
	 * LWAPI创建悬浮按钮接口
	 * 
	 *主要功能有用户中心、攻略、帮助
	 * activity 游戏中需要显示悬浮按钮的页面
	 */
	public void lwCreateFloatView(Activity activity)
	{
		// Under AnySDK no float button is made; lwShowFloatView drives the AnySDK toolbar instead.
		if (LWSaveDataInfo.getInstance().getmLwSdkInfo().isOtherSDK())
			return;

		ImageButton imageButton;
		int id = 0;
		// Removes a float left by an earlier call so repeated calls do not stack windows.
		if (floatView != null && windowManager != null)
		{
			windowManager.removeView(floatView);
			floatView = null;
		}
		// The float is added through this activity's WindowManager, so it belongs to that
		// activity's window.
		windowManager = activity.getWindowManager();

		floatView = (ViewGroup) LayoutInflater.from(activity).inflate(SdkUtils.getResourceId("lw_float_view2", "layout"), null);
		id = SdkUtils.getResourceId("float_ib", "id");
		imageButton = (ImageButton) floatView.findViewById(id);
		// 创建布局参数
		floatLayoutParams = createFloatLayoutParams();
		// The menus are rebuilt with this activity as context on every call.
		leftMenu = createMenu(activity, "lw_float_menu_left_layout");
		rightMenu = createMenu(activity, "lw_float_menu_right_layout");
		// 添加到窗口中
		windowManager.addView(floatView, floatLayoutParams);
		int popupMenuWidth = SdkUtils.getDimenPixelSize("float_menu_height_size");
		int popupMenuHeight = SdkUtils.getDimenPixelSize("lw_float_layout_height_size");
		Display display = windowManager.getDefaultDisplay();
		// Starts hidden once added; lwShowFloatView sets it visible and places it.
		floatView.setVisibility(View.GONE);

		// The snap handler and touch listener both receive the menu width and display; the touch
		// listener also gets the height and the button.
		menuHandler = new EdgeSnapHandler(this, activity.getApplicationContext().getMainLooper(), display, popupMenuWidth);
		imageButton.setOnTouchListener(new FloatTouchListener(this, popupMenuWidth, display, imageButton, popupMenuHeight));
	}

	/**
	 * LWAPI退出补充层接口接口
	 * 
	 * activity 游戏中需要退出补充层的activity 
	 * 
	 * callback 退出补充层回调函数
	 */
	@SuppressWarnings("deprecation")
	public void lwExitSDK(Activity activity, final LWCallbackListener callback)
	{
		// Stored first so the exit dialog, or the AnySDK exit flow, can report through it.
		LWSaveDataInfo.getInstance().setLwExitSDKCallbackListener(callback);
		if (LWSaveDataInfo.getInstance().getmLwSdkInfo().isOtherSDK())
		{

			// If AnySDK does not support "exit", the game exits as after AnySDK's exit success.
			if (AnySDKUser.getInstance().isFunctionSupported("exit"))
			{
				// Without exit support, exit success is reported at once and all SDK data is
				// released, which also resets the singleton.
				AnySDKUser.getInstance().callFunction("exit");
			}
			else
			{
				callback.callback(LWGameSDKStatusCode.LW_SDK_EXIT_SUCCESS, SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_exit_success", "string")));
				lwReleaseSDKData();
			}
		}
		else
		{
			DialogManager.getInstance().showExitDialog(activity);
		}
	}

	/**
	 * LWAPI用户注销接口
	 * 
	 * 当调用用户注销接口，移除悬浮按钮并回调注销监听
	 */
	public void lwLogout()
	{
		// Only a LOGIN_SUCCESS state is logged out; any other state is just logged.
		if (getInstance().getLWSDKState() == LWGameSDKStatusCode.LOGIN_SUCCESS)
		{
			if (LWSaveDataInfo.getInstance().getmLwSdkInfo().isOtherSDK())
			{
				AnySDKUser.getInstance().callFunction("accountSwitch");

			}
			else
			{
				LWCallbackListener logoutCallbackListener = LWSaveDataInfo.getInstance().getLwLogoutCallbackListener();
				// Without a logout listener nothing changes: the state stays LOGIN_SUCCESS and the
				// float stays.
				if (logoutCallbackListener == null)
				{
					Log.e("lwLogout", "lwLogoutCallbackListener is not set");
					return;
				}
				// The float goes and the state becomes LOGIN_FAIL before the callback, so a
				// callback that calls LWLogin finds LOGIN_FAIL and opens the login screen.
				removeFloatView();
				getInstance().setLWSDKState(LWGameSDKStatusCode.LOGIN_FAIL);
				logoutCallbackListener.callback(LWGameSDKStatusCode.LOGIN_FAIL,
						SdkUtils.getStringResource(SdkUtils.getResourceId("lw_logout", "string")));
			}
		}
		else
		{
			String unLogin = SdkUtils.getStringResource(SdkUtils.getResourceId("user_no_login", "string"));
			Log.e("lwLogout", unLogin + "");
		}
	}

	/**
	 * LWAPI选择区服接口
	 * 
	 * serverId 服务器Id
	 * 
	 * roleId 角色Id
	 * 
	 * roleName 角色名
	 * 
	 */
	public void lwNotifyZone(String serverId, String roleId, String roleName)
	{
		LWGameInfoParames lwGameInfoParames = LWSaveDataInfo.getInstance().getLwGameInfoParames();
		if (lwGameInfoParames != null)
			lwGameInfoParames.setServerId(serverId);
		// The game-info params are null-checked but the user info is used directly, so it must
		// exist.
		LWUserInfo userInfo = LWSaveDataInfo.getInstance().getLwUserInfo();
		userInfo.setRoleId(roleId);
		userInfo.setRoleName(roleName);
	}

	/**
	 * 销毁补充层所有资源
	 */
	public void lwReleaseSDKData()
	{
		// 移除悬浮视图
		removeFloatView();
		// 释放网络请求
		RequestThread.release();
		// Runs after the float is removed and before LWSaveDataInfo is destroyed, which drops
		// every stored callback.
		PostRequester.cancel();

		// 销毁实例
		LWSaveDataInfo.getInstance().destoryInstance();
		// Later getInstance calls build a new object; references to this one keep their old
		// fields.
		instance = null;
	}

	/**
	 * 注销通知函数
	 * 
	 * @param callback
	 *LWAPI设置注销监听回调
	 */
	public void lwSetLogoutNotifyListener(LWCallbackListener callback)
	{
		LWSaveDataInfo.getInstance().setLwLogoutCallbackListener(callback);
	}

	/**
	 * LWAPI显示悬浮按钮接口
	 * 
	 * xPosition 悬浮按钮横坐标起始位置 0表示在设备左侧；非0表示居右侧。
	 * yPositionRatio 悬浮按钮纵坐标占屏幕的比例 
	 * show 是否显示悬浮按钮
	 */

	public void lwShowFloatView(int xPosition, double yPositionRatio, boolean show)
	{
		if (LWSaveDataInfo.getInstance().getmLwSdkInfo().isOtherSDK())
		{
			if (show)
			{
				// The toolbar always goes top-left here; xPosition and yPositionRatio are not used
				// on this path.
				AnySDKParam param = new AnySDKParam(ToolBarPlaceEnum.kToolBarTopLeft.getPlace());
				AnySDKUser.getInstance().callFunction("showToolBar", param);
			}
			else
				AnySDKUser.getInstance().callFunction("hideToolBar");
		}
		else
		{

			if (!isLoggedIn())
			{
				Log.e("lwShowFloatView", "user no login");
				return;
			}

			// getParent() is null when the view was never added to the window manager;
			// lwCreateFloatView must run first.
			if (windowManager == null || floatView == null || floatView.getParent() == null)
			{
				Log.e("showFloatView", "" + SdkUtils.getStringResource(SdkUtils.getResourceId("lw_use_show_float_fun_before_must_use_create_float", "string")));
			}
			else
			{
				if (show)
				{
					if (isLoggedIn())
					{
						// Runs before the view is made visible. If it was GONE, isFloatShown is
						// false, so scheduleRefresh only sets pendingState to 1.
						scheduleRefresh();
						floatView.setVisibility(View.VISIBLE);
						Display display = windowManager.getDefaultDisplay();
						int screenWidth = display.getWidth(); // 获取屏幕的宽度
						int screenHeigh = display.getHeight();
						// Fresh params replace any earlier placement, so each show starts from the
						// given position.
						floatLayoutParams = createFloatLayoutParams();
						// 0 docks the button on the left. Any other value sets x to the screen
						// width less the button's, which puts it on the right edge.
						if (xPosition == 0)
						{
							floatLayoutParams.x = xPosition;
						}
						else
						{
							floatLayoutParams.x = screenWidth - floatLayoutParams.width;
						}
						// Example: screen height 1920 and ratio 0.25 give y = 480; with screen
						// width 1080 and button width 120, a non-zero xPosition gives x = 960.
						floatLayoutParams.y = (int) (screenHeigh * yPositionRatio);
						windowManager.updateViewLayout(floatView, floatLayoutParams); // 更新悬浮按钮位置
					}
				}
				else
				{
					floatView.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onClick(final View v)
	{
		Context context = v.getContext();
		int hideMenuId, menuUserID, menuStrategyID, menuHelp, qqLayoutId;
		// Ids are looked up per click; both menu layouts share them, so the same entry in either
		// menu takes the same branch.
		hideMenuId = SdkUtils.getResourceId("lw_hide_right_tv", "id");
		menuUserID = SdkUtils.getResourceId("lw_user_right_tv", "id");
		menuStrategyID = SdkUtils.getResourceId("lw_strategy_right_tv", "id");
		menuHelp = SdkUtils.getResourceId("lw_help_right_tv", "id");
		qqLayoutId = SdkUtils.getResourceId("lw_qq_right_layout", "id");
		// Hide removes the float window entirely, so lwCreateFloatView must run again before it
		// can be shown. The toast takes a string resource id.
		if (v == null || v.getId() == hideMenuId)

		{
			dismissMenus();
			removeFloatView();
			Toast.makeText(v.getContext(), SdkUtils.getResourceId("lw_float_menu_warn", "string"), Toast.LENGTH_LONG).show();
			return;
		}
		dismissMenus();
		// Tab 0 is the user center, 1 strategy, 2 help; the index reaches UserCenterFragment
		// through LWSDKActivity's fragment_type 105 branch. Any other view keeps tab 0.
		int showtabIndex = 0;
		if (v.getId() == menuUserID)
		{
			showtabIndex = 0;
		}
		else if (v.getId() == menuStrategyID)
		{
			showtabIndex = 1;
		}
		else if (v.getId() == menuHelp)
		{
			showtabIndex = 2;
		}
		else if (v.getId() == qqLayoutId)
		// 打开QQ群
		{
			// The QQ row opens the group with the key saved from the init reply and starts no
			// activity.
			QQGroupHelper.joinGroup(context, LWSaveDataInfo.getInstance().getmLwSdkInfo().getQQKey());
			return;
		}

		// 打开用户中心
		Intent intent = new Intent();
		intent.setClass(context, LWSDKActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tabType", showtabIndex);
		// 调用用户中心界面
		intent.putExtra("fragment_type", 105);
		context.startActivity(intent);
	}

	@Override
	public boolean requestCallback(int pageId, String responseString, int responseCode)
	{
		switch (pageId)
		{
			// responseCode -1 ends init as failed before any parsing.
			case 1: // 初始化页面返回数据
				if(responseCode == -1)
				{
					LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.INIT_SDK_FAIL);
					String initFailMessage = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_sdk_init_fail", "string"));
					LWSaveDataInfo.getInstance().getLwInitSDKCallbackListener().callback(LWGameSDKStatusCode.INIT_SDK_FAIL, initFailMessage);
					break;

				}
				try
				{
					// A missing data or sdk object, or any missing key below, throws JSONException
					// and takes the INIT_SDK_FAIL path in the catch.
					JSONObject josnJsonObject = new JSONObject(responseString);
					JSONObject jsonObjectData = josnJsonObject.getJSONObject("data");
					JSONObject jsonObjectSDK = josnJsonObject.getJSONObject("sdk");
					LWSDKInfo sdkInfo = LWSaveDataInfo.getInstance().getmLwSdkInfo();
					// The sdk keys are saved before result is checked, so they are kept even when
					// the server reports failure.
					sdkInfo.setAppKey(jsonObjectSDK.getString("appkey"));
					sdkInfo.setAppSecret(jsonObjectSDK.getString("appSecret"));
					sdkInfo.setPrivateKey(jsonObjectSDK.getString("privateKey"));
					sdkInfo.setQQDes(jsonObjectSDK.getString("qunString"));
					sdkInfo.setQQNum(jsonObjectSDK.getString("qqqun"));
					sdkInfo.setQQKey(jsonObjectSDK.getString("qqkey"));
					sdkInfo.setOtherSDK(jsonObjectSDK.getBoolean("otherSDK"));
					sdkInfo.setGwUrl(jsonObjectSDK.getString("website"));
					sdkInfo.setExitImgUrl(jsonObjectSDK.getString("backimg"));
					sdkInfo.setExitImgClickUrl(jsonObjectSDK.getString("backurl"));

					boolean lwInitResult = jsonObjectData.getBoolean("result");
					String lwMessage = jsonObjectData.getString("message");
					if (lwInitResult)
					{
						// 查看是否更新
						boolean isUpdate = josnJsonObject.getBoolean("isUpdate");
						// isUpdate is read only when result is true.
						if (isUpdate) // 有更新
						{
							Context appContext = LWSaveDataInfo.getInstance().getAppContext();
							// Without a stored app context no update screen opens, but the state
							// and the callback still become INIT_VERSION_UPDATE.
							if (appContext != null)
							{
								Intent intent1 = new Intent();
								intent1.putExtra("fragment_data_key", responseString);
								intent1.putExtra("fragment_type", 101);
								intent1.setClassName(appContext.getPackageName(),
										"com.lw.sdkfor61.LWSDKActivity");
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								appContext.startActivity(intent1);
							}
							LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.INIT_VERSION_UPDATE);
							String upgradeMessage = SdkUtils.getStringResource(SdkUtils.getResourceId("lw_version_upgrade", "string"));
							LWSaveDataInfo.getInstance().getLwInitSDKCallbackListener().callback(LWGameSDKStatusCode.INIT_VERSION_UPDATE, upgradeMessage);
						}
						else
						// 无更新提示
						{
							LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.INIT_SDK_SUCCESS);
							LWSaveDataInfo.getInstance().getLwInitSDKCallbackListener().callback(LWGameSDKStatusCode.INIT_SDK_SUCCESS, lwMessage);
						}

					}
					else
					{
						// 初始化失败，回调错误信息
						LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.INIT_SDK_FAIL);
						LWSaveDataInfo.getInstance().getLwInitSDKCallbackListener().callback(LWGameSDKStatusCode.INIT_SDK_FAIL, lwMessage);
						// Returns true, the same value as the break path.
						return true;
					}
				}
				catch (JSONException e)
				{
					// 向调用方返回异常
					LWGameSDK.getInstance().setLWSDKState(LWGameSDKStatusCode.INIT_SDK_FAIL);
					LWSaveDataInfo.getInstance().getLwInitSDKCallbackListener().callback(LWGameSDKStatusCode.INIT_SDK_FAIL, e.getMessage());
					e.printStackTrace();
					// 响应中含有密钥，不写入日志
					SdkUtils.writeLog("Exception:" + e.getMessage());
				}
				break;
			default:
				break;
		}

		// Every page id, handled or not, returns true.
		return true;
	}
}
