/*
 * Packet helpers. Outgoing bodies are encoded through the EncryptFactory auth provider with op 1,
 * and incoming bytes are decoded by the same provider into MsgData. procNewPacketArrived then
 * parses the protobuf Body and passes each inner request or response to the packet observer. Login
 * auth data is an HMAC-SHA256 over a nonce, the HTTP method name, URI and host, keyed by the
 * current user's MAC key and packed as JSON. It can also be RSA-encrypted and Base64-encoded.
 * There are also session-id comparison and log-summary helpers.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.ResponseMsg;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.auth.EncryptFactory;
import com.nd.sdp.im.transportlayer.auth.IAuthProvider;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据包相关的辅助方法
 */
public class PacketHelper {

	/**
	 * 从URI中解析会话ID
	 */
	public static String getConversationID(Package.Uri uri) {
		// Returns "" for a null URI, a URI without resource data, or data that does not parse as a
		// conversation resource.
		String s = "";
		if(uri == null) {
			return s;
		}
		
		try {
			if(uri.hasResourceData()){
				UriResourceConversation convUri = UriResourceConversation.parseFrom(uri.getResourceData());
				s = convUri.getConvid();
			}
			
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * 返回消息的摘要信息
	 * @param msg 消息
	 */
	public static String getNormalMsgSummary(IMessage msg) {
		// Returns null for a null message; otherwise gives one line of label:value pairs separated
		// by single spaces, e.g. "ConvID:c1 MsgID:5 ...".
		if (msg == null) {
			return null;
		}

		StringBuilder ret = new StringBuilder();
		ret.append("ConvID:");
		ret.append(msg.getConversationId());
		ret.append(" ");
		ret.append("MsgID:");
		ret.append(msg.getMsgId());
		ret.append(" ");
		ret.append("LocalMsgID:");
		ret.append(msg.getLocalMsgID());
		ret.append(" ");
		ret.append("Time:");
		ret.append(msg.getTime());
		ret.append(" ");
		ret.append("InboxMsgID:");
		ret.append(msg.getInboxMsgId());
		ret.append(" ");
		ret.append("Seq:");
		ret.append(msg.getSeq());
		ret.append(" ");
		ret.append("ContentType:");
		ret.append(msg.getContentType());
		ret.append(" ");
		ret.append("MsgSeq:");
		ret.append(msg.getMsgSeq());
		ret.append(" ");
		ret.append("IsResend:");
		ret.append(msg.getResend());

		return ret.toString();
	}
	/**
	 * Always encodes as op 1, the value procNewPacketArrived treats as a request.
	 */
	public static byte[] genTransportByteStream(byte[] bytesMsgBody) {
		IAuthProvider mProvider = EncryptFactory.getInstance().getAuthProvider();
		
		byte[] byteBuffer = mProvider.encodeData(
				1,	// op
				bytesMsgBody
				);
		
		return byteBuffer;
	}


    public static void printMsgDataBriefInfo(String TAG, MsgData data) {
		// Does nothing without data or a tag; otherwise uploads one warning line with seq, status
		// code and error message.
		if(data == null || TextUtils.isEmpty(TAG)) {
			return ;
		}
		TransportLogUtils.UploadLogW(TAG,"Response Seq:"+ data.getSeq() + " StatusCode:"+ data.getStatusCode() + " ErrorMsg:"+data.getErrMsg());
	}
	
	public static String genUnEncryptLoginAuthData(int nMethod, String strHost, String strUri, String strXXTEAKey) {
		// Returns null when any argument is empty, or when there is no current user or MAC token.
		if(TextUtils.isEmpty(strHost) || TextUtils.isEmpty(strUri) || TextUtils.isEmpty(strXXTEAKey)) {
			return null;
		}
		
		CurrentUser user = UCManager.getInstance().getCurrentUser();
		if(user == null || user.getMacToken() == null) {
			return null;
		}
		String id = user.getMacToken().getAccessToken();
		// runTime is elapsedRealtime minus the user's login time, added to the token's current
		// time, e.g. token time 1,000,000 ms, login 5,000, now 65,000 gives 1,060,000.
		long runTime = SystemClock.elapsedRealtime() - user.getLoginTime();
		long currentTime = user.getMacToken().getCurrentTime().getTime() + runTime;
		// Nonce is the millisecond value, a colon and 8 random letters or digits, e.g.
		// "1060000:aZ3kQ9bX".
		String nonce = currentTime + ":" + generateMixRandomCode(8);
		// Each of nonce, method name, URI and host ends with a newline. The MAC covers these exact
		// bytes, so any change in order or separators changes the MAC.
		String content = nonce + "\n" + methodToString(nMethod) + "\n" + strUri + "\n" + strHost + "\n";
		String macContent = encryptHMac256(content, user.getMacToken().getMacKey());
		// JSON keys t, m, n and k carry the token, MAC, nonce and the XXTEA key.
		return String.format("{\"t\":\"%s\",\"m\":\"%s\",\"n\":\"%s\",\"k\":\"%s\"}",
				id,
				macContent,
				nonce,
				strXXTEAKey);
	}
	
	public static String genEncryptLoginAuthData(int nMethod, String strHost, String strUri, String strXXTEAKey) {
		String strAuthData = genUnEncryptLoginAuthData(nMethod, strHost, strUri, strXXTEAKey);
		// A null or empty plain result from the overload above makes this return null without
		// encrypting.
		if(TextUtils.isEmpty(strAuthData)) {
			return null;
		}

		TransportLogUtils.E("auth_data Len:"+strAuthData.length());
		
		// Uses the platform default charset, as the HMAC input does.
		byte[] bytesAuthData = strAuthData.getBytes();
		String strRet = null;
		
		// Any exception from the RSA step is printed and leaves strRet null.
		try {
			RSA enc = new RSA();
			enc.initPublicKey("17747319073748278038228452776156764363734405802427283158450573490381164392095072292686441658505339313274212766977200892727857365665431073858677128780520887340157521766800307347604204862343147718633963499564113692000983117269707756741013615930374523821030668638064506847852678872936092649693541802378463178463052716465047199897105475057867238387940961731176146598737910052566900096724769300346538332505574682849325446845118174060845370494824015611086931689854501147583335190409273182966551407619159787993573565877634241223168401989802519086250157381596132275507046112561488202772850560228387667341323845773954734054483", "65537");
			// NO_WRAP keeps the Base64 output on a single line.
			strRet = Base64.encodeToString(enc.encrypt(bytesAuthData), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strRet;
	}
	
	/**
	 * Unlike the four-argument overload, this one also returns null when the MAC key or access
	 * token is empty.
	 */
	public static String genUnEncryptLoginAuthData(int nMethod, String strHost, String strUri) {
		if(TextUtils.isEmpty(strHost) || TextUtils.isEmpty(strUri)) {
			return null;
		}
		
		CurrentUser user = UCManager.getInstance().getCurrentUser();
		if(user == null || user.getMacToken() == null) {
			return null;
		}
		String id = user.getMacToken().getAccessToken();
		if(TextUtils.isEmpty(user.getMacToken().getMacKey()) || TextUtils.isEmpty(id)) {
			return null;
		}

		long runTime = SystemClock.elapsedRealtime() - user.getLoginTime();
		long currentTime = user.getMacToken().getCurrentTime().getTime() + runTime;
		String nonce = currentTime + ":" + generateMixRandomCode(8);
		String content = nonce + "\n" + methodToString(nMethod) + "\n" + strUri + "\n" + strHost + "\n";
		String macContent = encryptHMac256(content, user.getMacToken().getMacKey());


		/*
		{
			"access_token":"xxxxxxx",
			"mac":"xxxxxxxxx",
			"nonce":"xxxxxxxxxx"
		}
		 */
		return String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", id, macContent, nonce);
	}
	
	/**
	 * Computes HMAC-SHA256 of the content under the key bytes. Base64.DEFAULT ends with a newline,
	 * which trim removes. Returns "" if any step throws.
	 */
	private static String encryptHMac256(String strContent, String strKey) {
		String resultString = "";
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(strKey.getBytes(), "HmacSHA256");
			Mac mac = Mac.getInstance(secretKeySpec.getAlgorithm());
			mac.init(secretKeySpec);
			resultString = Base64.encodeToString(mac.doFinal(strContent.getBytes()),Base64.DEFAULT).trim();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("UCManager", ex.getMessage());
		}
		return resultString;
	}

	/**
	 * nextInt(62) yields indexes 0 to 61, so each of the 62 characters can be picked; the result
	 * has nSum characters.
	 */
	private static String generateMixRandomCode(int nSum) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nSum; i++) {
        	int number = random.nextInt(62);
        	sb.append(str.charAt(number));
        }
        return sb.toString();
	}

	public static boolean isCurrentSession(long sessionID) {
		ITransportOperator connectionOperator = TransportLayerInnerFactory.getInstance().getConnectionOperator();
		
		long lCurSessionID = connectionOperator.getSessionID();
		
		// Zero means no session, so a zero on either side returns false, even when both are zero.
		if(lCurSessionID == 0 || sessionID == 0) {
			return false;
		}
		
		return lCurSessionID == sessionID;
	}
	
	/**
	 * Maps codes -1 to 7 to method names. Any other code falls back to "GET", the same as code 0.
	 */
	private static  String methodToString(int nMethod){
		String strMethod = null;
		switch(nMethod){
		case -1:
			strMethod = "DEPRECATED_GET_OR_POST" ;
			break ;
		case 0:
			strMethod = "GET" ;
			break ;
		case 1:
			strMethod = "POST" ;
			break ;
		case 2:
			strMethod = "PUT" ;
			break ;
		case 3:
			strMethod = "DELETE" ;
			break ;
		case 4:
			strMethod = "HEAD" ;
			break ;
		case 5:
			strMethod = "OPTIONS" ;
			break ;
		case 6:
			strMethod = "TRACE" ;
			break ;
		case 7:
			strMethod = "PATCH" ;
			break ;
		default:
			strMethod = "GET";
			break;
		}
		return strMethod ;
	}
	/**
	 * The op byte and length go unchanged to the auth provider, which builds the MsgData.
	 */
	public static MsgData createMsgData(byte op, byte[] bytesRawContent, int nRawContentLength) {
		IAuthProvider mProvider = EncryptFactory.getInstance().getAuthProvider();
		return mProvider.decodeData(op, bytesRawContent, nRawContentLength);
	}

	@SuppressWarnings("unused")
	private static MsgData genMsgDataOnUnEncryptBytes(byte op, byte[] bytesRawContent, int nRawContentLength) {
		MsgData msgdata = new MsgData();
		msgdata.setOp(op);
		msgdata.setContentLength(nRawContentLength);
		msgdata.setBody(bytesRawContent);
		return msgdata;
	}

	/**
	 * 接收完数据包后的处理.
	 */
	public static void procNewPacketArrived(MsgData msg) {
		try {
			// The body must be a serialized Body. A parse failure anywhere stops the remaining
			// inner messages and is only printed.
			Body rpcbody = Body.parseFrom(msg.getBody());
	        if(rpcbody.hasFrom()) {
	            msg.setFromUri(rpcbody.getFrom());
	        }
			List<ByteString> list = rpcbody.getMsgsList();
			// One MsgData object is reused for every inner message, so each entry overwrites its
			// fields before the observer is called. Fields missing from an entry keep the previous
			// entry's values, and an observer must copy what it keeps.
			for (ByteString bystr : list) {
				// Ops other than 1 and 2 skip parsing but still notify the observer.
				if(msg.getOp() == 1){//request
					RequestMsg reqmsg = RequestMsg.parseFrom(bystr);
	                setMsgByReqData(msg, reqmsg);
				}else if(msg.getOp() == 2){//response
					ResponseMsg respmsg = ResponseMsg.parseFrom(bystr);
	                setMsgByRespData(msg, respmsg);
				}
				// The observer is looked up for each entry; when it is null, that entry is
				// dropped.
				IPacketTransportObserver obs = TransportLayerInnerFactory.getInstance().getPacketTransportObserver();
				if(obs != null) {
					obs.onPacketReceived(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private static void setMsgByReqData(MsgData msg,RequestMsg reqMsg) {
        // Only fields present in the request are copied.
        if(reqMsg.hasMethodId()) {
            msg.setMethodId(reqMsg.getMethodId());
        }
        if(reqMsg.hasData()) {
            msg.setData(reqMsg.getData());
        }
    }

    private static void setMsgByRespData(MsgData msg,ResponseMsg respMsg) {
        // seq is always copied; error code, error message and data only when present.
        int seq = respMsg.getSeq() ;
        msg.setSeq(seq);
        if(respMsg.hasErrCode()) {
            msg.setStatusCode(respMsg.getErrCode());
        }
        if(respMsg.hasErrMsg()) {
            msg.setErrMsg(respMsg.getErrMsg());
        }
        if(respMsg.hasData()) {
            msg.setData(respMsg.getData());
        }
    }
}
