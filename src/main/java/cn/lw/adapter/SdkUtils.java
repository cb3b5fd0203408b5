/*
 * Static helpers shared by the adapters and payment code. Several methods read the application
 * context from the LWSaveDataInfo singleton and return a neutral value, 0 or an empty string, when
 * none has been stored, so resource lookups by name work only after that context is set. The rest
 * cover reading an attribute from an asset XML file, RSA signing, assembling a signed JSON request
 * from the saved game, user and device data, hex formatting, appending to a log file on external
 * storage, and an AES pair whose two methods derive the key from a seed in the same way so their
 * output round-trips.
 */
package cn.lw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.lw.gameinfo.LWGameInfoParames;
import com.lw.gameinfo.LWSaveDataInfo;
import com.lw.gameinfo.LWUserInfo;
import com.lw.sdkfor61.LWGameSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.lw.data.DeviceInfo;
import com.lw.util.SignUtils;

/**
 * 多个类需要使用的方法的封装.
 *
 */
public class SdkUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private SdkUtils() {
        super();

    }

    /**
     * 获取当前版本号.
     *
     * @param activity 传输过来的参数activity
     * @return versionCode
     */
    public static int getVersionCode(final Activity activity) {
        final PackageManager packageManager = activity.getPackageManager();
        // Stays -1 when the package manager cannot find this app's own package.
        int versionCode = -1;

        try {
            versionCode = packageManager.getPackageInfo
                    (activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Resolves a dimen resource by name and converts it to whole pixels; returns 0 when no app
     * context is stored.
     */
    public static int getDimenPixelSize(final String string) {
        final int resourceId = getResourceId(string, "dimen");
        int back = 0;

        final Context mAppContext = LWSaveDataInfo.getInstance().getAppContext();
        if (mAppContext != null) {
            back = mAppContext.getResources().getDimensionPixelSize
                    (resourceId);
        }
        return back;
    }

    /**
     * Finds a resource id by name and type, such as "layout", "id" or "string", in the app's own
     * package; the result is 0 both when no app context is stored and when no such resource
     * exists.
     */
    public static int getResourceId(final String name, final String type) {
        int resourceID = 0;

        final Context mAppContext = LWSaveDataInfo.getInstance().getAppContext();
        if (mAppContext != null) {
            resourceID = mAppContext.getResources().getIdentifier(name,
                    type, mAppContext.getPackageName());
        }

        return resourceID;
    }

    /**
     * Decodes the image at the given path; returns null when the file is absent, cannot be
     * decoded, or any exception is raised.
     */
    public static Bitmap loadLocalBitmap(final String url) {
        Bitmap bitmap = null;
        try {
            final File file = new File(url);

            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(url);
            }
        } catch (Exception ex) {
            // 加载失败时返回null
        }

        return bitmap;
    }

    public static String getExitImageName() {
        String imageName = "";

        final String url = LWSaveDataInfo.getInstance().getmLwSdkInfo()
                .getExitImgUrl();

        // A URL ending in "img/exit.png" gives "exit.png", and with CP id "100" the result is
        // "100exit.png"; a URL with no slash, or ending in one, leaves the name empty and gives
        // "100.png".
        if (url.contains("/")) {
            imageName = imageName + url.substring(url.lastIndexOf("/") + 1);
        }

        if ("".equals(imageName)) {
            imageName = LWSaveDataInfo.getInstance().getLwGameInfoParames()
                    .getCpId() + ".png";
        } else {
            imageName = LWSaveDataInfo.getInstance().getLwGameInfoParames()
                    .getCpId() + imageName;

        }
        return imageName;

    }

    // 通过资源id获取string的方法
    public static String getStringResource(final int resourceID) {
        // Empty string when no app context is stored; an id that names no string makes getString
        // throw Resources.NotFoundException.
        String msg = "";
        final Context mAppContext = LWSaveDataInfo.getInstance().getAppContext();
        if (mAppContext != null) {
            msg = mAppContext.getResources().getString(resourceID);
        }

        return msg;

    }

    /**
     * 解析xml文件，tag为需要要的节点名，key为需要取得的属性名.
     *
     * @param context   上下文
     * @param fileName  assets文件夹下的xml文件名
     * @param tag       需要查找的节点名
     * @param attribute 需要获取的属性
     * @return 对应节点和属性的值
     */
    public static String readAssetXmlAttribute(final Context context,
                                               final String fileName,
                                               final String tag, final
                                               String attribute) {
        // Events are scanned in document order; the first start tag with the requested name that
        // also carries the attribute decides the result, and matching tags without it are passed
        // over.
        String result = null;
        try {
            final InputStream assetsInputStream = context.getAssets().open
                    (fileName);

            final String tip = fileName + "assetsFileName";
            final String msgS = tip + tag + "tag" + attribute;
            // Logs the requested file, tag and attribute at error level before parsing.
            Log.e("assetsFileName", msgS);

            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(assetsInputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals(parser.getName())) {
                            result = parser.getAttributeValue(null, attribute);
                            if (null != result) {
                                assetsInputStream.close();
                                // A found value returns here, before the warning at the end, which
                                // is logged only when nothing was found or reading failed.
                                return result;

                            }

                        }
                        break;

                    default:
                        break;
                }

                eventType = parser.next();
            }

            assetsInputStream.close();

        } catch (IOException exception) {
            exception.printStackTrace();
            final String msg = "" + exception.getMessage();
            Log.e("sdk_info.xml", msg);
        } catch (XmlPullParserException exception) {

            exception.printStackTrace();
            final String msg = "" + exception.getMessage();
            Log.e("sdk_info.xml", msg);
        }

        Log.e("sdk_info", getStringResource(getResourceId("sdk_info_warn",
                        "string")));

        return null;
    }

    /**
     * Signs data with an RSA private key given as Base64 PKCS#8 text, using SHA1withRSA over the
     * UTF-8 bytes, and returns the signature in Base64; any failure, such as a malformed key,
     * yields null.
     */
    public static String signWithRsa(final String data, final String key) {
        String sign = null;
        try {
            final PKCS8EncodedKeySpec privateKey = new
                    PKCS8EncodedKeySpec(cn.lw.recharge.alipay.Base64.decode(key));

            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final PrivateKey priKey = keyFactory.generatePrivate(privateKey);
            final Signature signature = Signature.getInstance
                    ("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(data.getBytes("UTF-8"));
            final byte[] signed = signature.sign();

            sign = cn.lw.recharge.alipay.Base64.encode(signed);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sign;

    }

    /**
     * Adds game, user, session and device fields to the caller's map in place, replacing any
     * entries with the same names, then wraps it as a JSON object with a "data" object and a
     * "sign" string.
     */
    public static String buildSignedRequest(final Map map) {
        String request = null;
        // 请求的基础信息：cpid，gameid，roleid，serverid，roleName，imei，
        // mobile，auth
        final LWGameInfoParames lwGameInfoParames =
                LWSaveDataInfo.getInstance().getLwGameInfoParames();
        map.put("cpid", lwGameInfoParames.getCpId());
        map.put("gameid", lwGameInfoParames.getGameId());
        map.put("serverid", lwGameInfoParames.getServerId());
        // auth
        final String auth = LWGameSDK.getInstance().getLWSid();

        map.put("auth", auth);

        // 角色id&角色名称
        final LWUserInfo lwUserInfo = LWSaveDataInfo.getInstance()
                .getLwUserInfo();

        map.put("roleid", lwUserInfo.getRoleId());
        map.put("roleName", lwUserInfo.getRoleName());

        // mobile & imei & version
        map.put("mobile", DeviceInfo.getMobile());
        map.put("imei", DeviceInfo.getImei(LWSaveDataInfo.getInstance().getAppContext()));
        map.put("version", "4.0");

        // data
        String data = null;
        // sign
        String sign = null;

        try {
            final JSONStringer jsonStringer = new JSONStringer().object();

            jsonStringer.key("data");
            final JSONObject jsonObject = new JSONObject(map);
            jsonStringer.value(jsonObject);
            // The signature is computed over this JSONObject's toString text, the same object
            // written under "data"; any JSONException makes the method return null.
            data = jsonObject.toString();

            // 对data签名
            sign = SignUtils.sign(data);

            jsonStringer.key("sign");
            jsonStringer.value(sign);

            jsonStringer.endObject();

            request = jsonStringer.toString();

        } catch (JSONException exception) {

            exception.printStackTrace();
        }

        return request;
    }

    /**
     * Masking with 0xFF maps negative bytes to 0..255 and single digits are zero-padded, so byte
     * -1 becomes "FF" and byte 10 becomes "0A"; an empty array gives an empty string.
     */
    public static String bytesToHex(final byte[] bytes) {
        final StringBuffer stringBuffer = new StringBuffer();
        String hex;
        for (int i = 0; i < bytes.length; i++) {
            hex = Integer.toHexString((int) bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuffer.append(hex.toUpperCase(Locale.CHINA));
        }
        return stringBuffer.toString();
    }

    /**
     * Appends the text plus a newline to log.txt in a lwgamesdk folder on external storage,
     * creating the folder when missing; nothing is written when storage is not mounted, and write
     * errors are only printed.
     */
    public static void writeLog(final String log) {

        if (isExternalStorageMounted()) {
            final File journalDir = Environment
                    .getExternalStorageDirectory();

            final File sdkDir = new File(journalDir, "lwgamesdk");

            // 如果不存在，创建目录
            if (!sdkDir.exists()) {
                sdkDir.mkdirs();
            }

            final File logFile = new File(sdkDir, "log.txt");

            FileOutputStream fileOutputStream = null;
            try {

                fileOutputStream = new FileOutputStream(logFile, true);
                // The bytes use the platform default charset.
                fileOutputStream.write((log + "\n").getBytes());
                fileOutputStream.flush();
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * True only when every character is an ASCII digit or letter: null gives false, an empty
     * string gives true because the loop never runs, and accented letters give false.
     */
    public static boolean isAlphanumeric(final String str) {
        if (str == null) {
            return false;
        }
        final int sz = str.length();
        char ch;
        for (int i = 0; i < sz; i++) {
            ch = str.charAt(i);
            if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z') && (ch
                    < 'A' || ch > 'Z')) {
                return false;
            }
        }

        return true;
    }

    /**
     * Encrypts the UTF-8 bytes of code with a 128-bit AES key derived from seed and returns the
     * ciphertext, or null when any of the caught exceptions occurs.
     */
    public static byte[] aesEncrypt(final String code, final String seed) {
        try {

            final KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = null;
            SecretKey secretKey = null;
            // Three key sources: PBKDF2 with the seed as both password and UTF-8 salt, 1000
            // iterations and 128 bits; on API 17 and above with a "Crypto" provider, its SHA1PRNG;
            // below API 17, the default SHA1PRNG. aesDecrypt tests the same conditions, since it
            // rebuilds the key only when it takes the same branch.
            if (Build.VERSION.SDK_INT >= 17 && Security.getProvider("Crypto") == null) {
                // 7.0起系统不再带"Crypto"，9.0起彻底移除：此时由种子经PBKDF2派生密钥
                secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                        new PBEKeySpec(seed.toCharArray(), seed.getBytes("utf-8"), 1000, 128));
            } else if (Build.VERSION.SDK_INT >= 17) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG",
                        "Crypto");

            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            // Only the two SecureRandom branches reach here; seeding before the KeyGenerator draws
            // from the generator is what ties the key to the seed.
            if (secretKey == null) {
                secureRandom.setSeed(seed.getBytes("utf-8"));

                kgen.init(128, secureRandom);
                secretKey = kgen.generateKey();
            }
            final byte[] encoded = secretKey.getEncoded();

            final SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");

            // The name gives no mode or padding, so the provider's default for "AES" applies;
            // aesDecrypt uses the same name.
            final Cipher cipher = Cipher.getInstance("AES");

            final byte[] byteContent = code.getBytes
                    ("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);// 初始化
            final byte[] result = cipher.doFinal(byteContent);
            return result; // 加密

        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        } catch (NoSuchPaddingException exception) {
            exception.printStackTrace();
        } catch (InvalidKeyException exception) {
            exception.printStackTrace();
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        } catch (IllegalBlockSizeException exception) {
            exception.printStackTrace();
        } catch (BadPaddingException exception) {
            exception.printStackTrace();
        } catch (NoSuchProviderException exception) {
            exception.printStackTrace();
        } catch (InvalidKeySpecException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * 解密.
     *
     * @param encryptedData 需要解密的数据
     * @param seed          秘钥ID
     * @return 解密后的数据
     */
    public static byte[] aesDecrypt(final byte[] encryptedData,
                                    final String seed) {
        try {
            final KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = null;
            SecretKey secretKey = null;
            // Same branch conditions as aesEncrypt, so the derived key matches the one used to
            // encrypt.
            if (Build.VERSION.SDK_INT >= 17 && Security.getProvider("Crypto") == null) {
                // 与加密相同：系统没有"Crypto"时由种子经PBKDF2派生密钥
                secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                        new PBEKeySpec(seed.toCharArray(), seed.getBytes("utf-8"), 1000, 128));
            } else if (Build.VERSION.SDK_INT >= 17) {
                secureRandom = SecureRandom.getInstance("SHA1PRNG",
                        "Crypto");

            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            if (secretKey == null) {
                secureRandom.setSeed(seed.getBytes("utf-8"));
                kgen.init(128, secureRandom);

                secretKey = kgen.generateKey();
            }
            final byte[] enCodeFormat = secretKey.getEncoded();
            final SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat,
                    "AES");

            final Cipher cipher = Cipher.getInstance("AES");// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, keySpec);// 初始化
            final byte[] result = cipher.doFinal(encryptedData);

            return result; // 解密
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        } catch (NoSuchPaddingException exception) {
            exception.printStackTrace();
        } catch (InvalidKeyException exception) {
            exception.printStackTrace();
        } catch (IllegalBlockSizeException exception) {
            exception.printStackTrace();
        } catch (BadPaddingException exception) {
            exception.printStackTrace();
        } catch (NoSuchProviderException exception) {
            exception.printStackTrace();
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        } catch (InvalidKeySpecException exception) {
            exception.printStackTrace();
        }

        return null;
    }

}
