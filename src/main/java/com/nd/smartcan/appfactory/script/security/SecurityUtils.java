/*
 * Checks whether an app's md5.json matches the digest recorded in its version.json, and holds the
 * RSA, file and digest helpers that check uses. isMd5JsonLegal reads md5.json through getBytes and
 * hashes it with MD5. It then Base64-decodes the md5FileRSA field of the version.json object
 * passed in and decrypts it with the embedded key via loadPublicKey and decrypt. The result is
 * mapped back through reverseConvert before the two digests are compared. convert is the inverse
 * of reverseConvert, and encrypt with loadPrivateKey is the private-key counterpart of decrypt.
 * All members are static and share no mutable state.
 */
package com.nd.smartcan.appfactory.script.security;

import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.frame.dao.JSRestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS远程安全相关工具类
 */
public class SecurityUtils {
    public static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    /**
     * Base64 text of an X.509-encoded RSA public key, parsed by loadPublicKey; the "\r" separators
     * are part of the string handed to Base64.decode.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCo+aPAcc//R+guu5gcwBQakASO\r" +
            "+jwSIywpBoBpCTKLOF3gX/4ZNpIYTwiFDcNOpfl+NbmChLGqPu2solVJy3ZgQdUn\r" +
            "chTK5uQ4b3Il/KfcFyoKtCUZgPHJZoFY4E46JlRgsuB1zZ/Iiu9giFxEh55V2XBj\r" +
            "dXKwzkAkOjL7yrr77QIDAQAB\r" +
            "";
    private static final String TAG = "SecurityUtils";

    /**
     * md5.json 文件签名是否合法
     * @param jsonPath md5.json 文件所在目录
     * @param versionJson version.json 文件内数据
     * @return 是否合法
     */
    public static boolean isMd5JsonLegal(String jsonPath, JSONObject versionJson) {
        // Stays false unless the field is present, decryption yields text and both digests are
        // equal.
        boolean isMd5Legal = false;
        String md5JsonFilePath = jsonPath + File.separator + "md5.json";
        // getBytes returns null when md5.json is missing or unreadable.
        byte[] md5File = getBytes(md5JsonFilePath);
        String md5FileMd5 = MD5.getMD5(md5File);

        String md5FileRSA = null;
        try {
            // getString throws when the key is absent, so md5FileRSA stays null and the check
            // below returns false.
            md5FileRSA  = versionJson.getString("md5FileRSA");
        } catch (JSONException e) {
            Logger.e(TAG, "versionJson中没有找到md5FileRSA" + e.getMessage());
        }
        Logger.i(TAG,"version.json 中的 md5FileRSA: " + md5FileRSA);

        if (md5FileRSA == null) {
            Logger.e(TAG,"version.json 文件中的md5FileRSA 为空！");
            return isMd5Legal;
        }


        byte[] bytes = com.nd.smartcan.commons.util.security.Base64.decode(md5FileRSA);

        // Starts empty so that, if loading the key or decrypting throws, the comparison goes on
        // with an empty string instead of null.
        byte[] decryptRSA = new byte[0];
        try {
            RSAPublicKey rsaPublicKey = SecurityUtils.loadPublicKey(SecurityUtils.PUBLIC_KEY);
            decryptRSA = SecurityUtils.decrypt(rsaPublicKey, bytes);
        } catch (com.nd.smartcan.commons.util.security.SecurityException e) {
            e.printStackTrace();
        }

        String convertStr = new String(decryptRSA);
        // The decrypted text is in the two-digit code of convert, so "1131" becomes "a0" and can
        // be compared with the locally computed hex digest.
        convertStr = SecurityUtils.reverseConvert(convertStr);

        Logger.i(TAG,"convertStr: " + convertStr);
        // When no local digest could be computed, the result stays false.
        if (md5FileMd5 != null) {
            if (md5FileMd5.equals(convertStr)) {
                isMd5Legal = true;
            }else {
                Logger.e(TAG,"md5.json 的 文件不合法； 本地计算md5 : " + md5FileMd5 + "远程md5 : " + convertStr);
            }
        }
        return isMd5Legal;
    }


    /**
     * Reads the whole file into memory and returns it, or an empty array for an empty file;
     * returns null when the file does not exist or a read fails.
     */
    public static byte[] getBytes(String filePath) {

        byte[] buffer = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                int n;
                // read returns -1 at end of stream and may fill fewer than 1000 bytes, so only the
                // first n bytes of each chunk are copied.
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                buffer = bos.toByteArray();
                return buffer;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }



    /**
     * 私钥加密
     * @param privateKey 私钥
     * @param plainTextData 明文数据
     * @return 加密的数据
     * @throws com.nd.smartcan.commons.util.security.SecurityException 异常
     */
    public static byte[] encrypt(RSAPrivateKey privateKey, byte[] plainTextData)
            throws com.nd.smartcan.commons.util.security.SecurityException {
        if (privateKey == null) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("加密私钥为空, 请设置");
        }
        Cipher cipher = null;
        try {
            // "RSA" with no mode or padding leaves both to the provider default; decrypt uses the
            // same name so both sides agree.
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] output = cipher.doFinal(plainTextData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("无此加密算法");
        } catch (NoSuchPaddingException e) {
            // Unlike the other failures this returns null rather than throwing, so callers must
            // also handle a null result.
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("加密私钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            // Raised when the plaintext is longer than one RSA block of this key allows.
            throw new com.nd.smartcan.commons.util.security.SecurityException("明文长度非法");
        } catch (BadPaddingException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("明文数据已损坏");
        }
    }

    /**
     * 公钥解密
     * @param publicKey 公钥
     * @param cipherData 密文数据
     * @return 明文
     * @throws com.nd.smartcan.commons.util.security.SecurityException 异常
     */
    public static byte[] decrypt(RSAPublicKey publicKey, byte[] cipherData)
            throws com.nd.smartcan.commons.util.security.SecurityException {
        if (publicKey == null) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("解密公钥为空, 请设置");
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("RSA");
            // Decrypting with the public key recovers data that encrypt produced with the matching
            // private key.
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] output = cipher.doFinal(cipherData);
            return output;
        } catch (NoSuchAlgorithmException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("无此解密算法");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("解密公钥非法,请检查");
        } catch (IllegalBlockSizeException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("密文长度非法");
        } catch (BadPaddingException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("密文数据已损坏");
        }
    }

    /**
     * Decodes Base64 into PKCS#8 bytes and builds an RSA private key; every failure, including a
     * NullPointerException, is rethrown as SecurityException with a message.
     */
    public static RSAPrivateKey loadPrivateKey(String privateKeyStr) throws com.nd.smartcan.commons.util.security.SecurityException {
        try {
            byte[] buffer = Base64.decode(privateKeyStr);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("私钥非法");
        } catch (NullPointerException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("私钥数据为空");
        }
    }

    /**
     * Decodes Base64 into X.509 bytes and builds an RSA public key, turning each failure into
     * SecurityException in the same way as loadPrivateKey.
     */
    public static RSAPublicKey loadPublicKey(String publicKeyStr) throws com.nd.smartcan.commons.util.security.SecurityException {
        try {
            byte[] buffer = Base64.decode(publicKeyStr);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("公钥非法");
        } catch (NullPointerException e) {
            throw new com.nd.smartcan.commons.util.security.SecurityException("公钥数据为空");
        }
    }


    /**
     * Replaces each lowercase hex character with a fixed two-digit code, so the output is twice as
     * long: "a0" becomes "11" + "31" = "1131". A character outside the map, such as uppercase "A",
     * appends "null".
     */
    public static String convert(String before){
        Map<String,String> enMap = new HashMap<String, String>();
        enMap.put("a", "11");
        enMap.put("b", "13");
        enMap.put("c","17");
        enMap.put("d", "19");
        enMap.put("e","23");
        enMap.put("f","29");
        enMap.put("0","31");
        enMap.put("1","37");
        enMap.put("2","41");
        enMap.put("3","43");
        enMap.put("4","47");
        enMap.put("5","53");
        enMap.put("6","59");
        enMap.put("7","61");
        enMap.put("8","67");
        enMap.put("9","71");
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < before.length(); i++) {
            sb.append(enMap.get(String.valueOf(before.charAt(i))));
        }
        return sb.toString();
    }
    /**
     * Reads the input two characters at a time and maps each pair back to one hex character. An
     * odd length makes the final substring throw StringIndexOutOfBoundsException, and an unknown
     * pair appends "null".
     */
    public static String reverseConvert(String before){
        Map<String,String> deMap = new HashMap<String,String>();
        deMap.put("11","a");
        deMap.put("13","b");
        deMap.put("17","c");
        deMap.put("19","d");
        deMap.put("23","e");
        deMap.put("29","f");
        deMap.put("31","0");
        deMap.put("37","1");
        deMap.put("41","2");
        deMap.put("43","3");
        deMap.put("47","4");
        deMap.put("53","5");
        deMap.put("59","6");
        deMap.put("61","7");
        deMap.put("67","8");
        deMap.put("71","9");
        String dest = "";
        for (int i = 0; i < before.length(); i = i + 2) {
            String src = "" + before.substring(i,i+2);
            dest = dest + deMap.get(src);
        }
        return dest;
    }

    /**
     * Collects regular files depth-first in listing order; directories themselves are not added,
     * only their contents.
     */
    public static List<File> getSubFiles(File baseDir) {
        List<File> ret = new ArrayList<File>();
        // listFiles returns null when baseDir is not a directory or cannot be read, and the loop
        // then throws NullPointerException, so callers must pass an existing, readable directory.
        File[] tmp = baseDir.listFiles();
        for (File file: tmp) {
            if(file.isFile()) {
                ret.add(file);
            }
            if(file.isDirectory()) {
                ret.addAll(getSubFiles(file));
            }
        }
        return ret;
    }

    /**
     * 根据 文件最后 的修改时间和文件的大小 生成 一个 md5 值
     * @param filePath 文件路径
     * @return md5 值
     */
    public static String getFileMd5ByTimeAndSize(String filePath) {
        File newFile = new File(filePath);
        String md5Result;
        // A missing path or a directory yields null.
        if (newFile.exists() && newFile.isFile()) {
            long lastModifiedTime = newFile.lastModified();
            long fileSize = newFile.length();
            // Joins the two decimal numbers, so a time of 1000 and a size of 25 give "100025"; the
            // digest changes when either value changes, without reading the content.
            String fileInfo = "" + lastModifiedTime + fileSize;
            byte[] bytes = fileInfo.getBytes();
            md5Result = MD5.getMD5(bytes);
        } else {
            md5Result = null;
        }
        return md5Result;
    }
    /**
     * 获取当前app的默认版本描述 (version.json)
     * @param namespace 当前app的namespace
     * @param name 当前app的name
     * @return 包含版本所有描述的json数据
     */
    public static JSONObject getVersionJson(String namespace, String name) {
        JSONObject jsonObject = null;
        // Looks up the locally stored announce record for this namespace and name; without one the
        // method logs a warning and returns null.
        AnnounceJsonBean announceJsonBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace,name);
        // 下载 版本发布的描述文件 version.json文件
        if (announceJsonBean != null) {
            String host = announceJsonBean.getHost();
            try {
                // 远程请求url
                String version_url = host + File.separator + "version.json";
                // The host from the record plus "version.json" is fetched with no extra request
                // arguments, and the response body is parsed as JSON.
                JSRestDao jsRestDao = new JSRestDao();
                String versionInfo = jsRestDao.get(version_url,null,null);
                jsonObject = new JSONObject(versionInfo);
            } catch (DaoException e) {
                // A failed request or unparsable body is only logged, so the caller receives null
                // in these cases as well as when the record is missing.
                Logger.e(TAG,"RestDao获取versionInfo失败，" + e.getMessage());
            } catch (JSONException e) {
                Logger.e(TAG,"转换Json对象失败，" + e.getMessage());
            }
        } else {
            Logger.w(TAG,"announceJsonBean 为 空！");
        }
        return jsonObject;
    }


}
