/*
 * Base for encrypting providers. A subclass sets the session key. genLoginAuthBase64Data then puts
 * the key into a JSON with the access token, mac and nonce, encrypts it with a fixed RSA public
 * key and Base64-encodes it without line wraps. decodeData passes ops 3 and 4 through as plain
 * bytes and sends every other op to the subclass decryptor, which uses the same key.
 */
package com.nd.sdp.im.transportlayer.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.im.transportlayer.Utils.RSA;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public abstract class BaseEncryptAuthProvider extends BaseAuthProvider {
    /**
     * Starts empty and is overwritten by each subclass login; encode and decode use whatever key
     * the latest login set.
     */
    protected String key = "";

    protected String genLoginAuthBase64Data(String pAccessToken, String pMac, String pNonce) {
        String strAuthData = genLoginAuthSourceData(pAccessToken, pMac, pNonce);
        byte[] bytesEncryptedAuthData = null;
        String strBase64Data = null;
        if (!TextUtils.isEmpty(strAuthData)) {
            TransportLogUtils.E("auth_data Len:" + strAuthData.length());
            byte[] bytesAuthData = strAuthData.getBytes();
            try {
                RSA enc = new RSA();
                // The public key is given as a modulus string and an exponent string of 65537.
                enc.initPublicKey("17747319073748278038228452776156764363734405802427283158450573490381164392095072292686441658505339313274212766977200892727857365665431073858677128780520887340157521766800307347604204862343147718633963499564113692000983117269707756741013615930374523821030668638064506847852678872936092649693541802378463178463052716465047199897105475057867238387940961731176146598737910052566900096724769300346538332505574682849325446845118174060845370494824015611086931689854501147583335190409273182966551407619159787993573565877634241223168401989802519086250157381596132275507046112561488202772850560228387667341323845773954734054483", "65537");
                bytesEncryptedAuthData = enc.encrypt(bytesAuthData);
                strBase64Data = Base64.encodeToString(bytesEncryptedAuthData, Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strBase64Data;
    }

    protected String genLoginAuthSourceData(String pAccessToken, String pMac, String pNonce) {
        // t, m, n and k carry token, mac, nonce and key in that order; e.g. key abc ends the JSON
        // with "k":"abc"}.
        String strAuthData = String.format("{\"t\":\"%s\",\"m\":\"%s\",\"n\":\"%s\",\"k\":\"%s\"}", pAccessToken, pMac, pNonce, key);
        return strAuthData;
    }


    @Override
    public MsgData decodeData(byte op, byte[] bytesRawContent, int nRawContentLength) {

        // ops 4 and 3 arrive unencrypted
        if (op == 4 || op == 3)
            return genMsgDataOnUnEncryptBytes(op, bytesRawContent, nRawContentLength);

        return genDecryptMsgData(op, bytesRawContent, nRawContentLength);
    }

    protected abstract MsgData genDecryptMsgData(byte op, byte[] bytesRawContent, int nRawContentLength);

}
