/*
 * Reads the Animate.xml descriptor inside a material package directory and turns it into an
 * InteractionResource. parse opens the file through getXmlConfig and walks the pull-parser events
 * once. The Animate element supplies the type, width and height, plus secondframes and frames for
 * the pics type. A gif element sets the gif path, and each frame element appends an image path;
 * both are resolved against the package directory. An I/O or XML error makes parse return null,
 * and the stream is closed in finally.
 */
package com.nd.player.xml;

import android.util.Xml;

import com.nd.player.bean.InteractionResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
  * ClassName:  InteractionSrcParser
  * Description: 解析互动素材的包
  */
 
public class InteractionSrcParser {
	/**
	 * This name is appended directly to the package path, so the path should not end with a
	 * separator: "/sdcard/pkg" becomes "/sdcard/pkg/Animate.xml".
	 */
	public static final String NAME_XMLCONFIG = "/Animate.xml";//解析的文件名字
	private static final String TAG_PARENT = "Animate";
	private static final String TAG_TYPE = "type";
	private static final String TAG_WIDTH = "width";
	private static final String TAG_HEIGHT = "height";
	private static final String TAG_SECONDFRAMES = "secondframes";
	private static final String TAG_FRAMES = "frames";
	private static final String TAG_GIF = "gif";
	private static final String TAG_FRAME = "frame";
	private static final String TAG_FILENAME = "filename";
	

	public static final String TYPE_GIF = "gif";//gif类型
	public static final String TYPE_IMG = "pics";//pics类型
	 
	                                                                                                           
	           
	/** 
	*解析互动素材包
	*@param path：素材包的文件路径
	*@return 返回InteractionResource类的实体
	*/  
	public InteractionResource parse(String path) {
		InputStream is = null;
		try {
			//获取InputStream，解析文件后需要关闭
			is = getXmlConfig(path);
			if (null == is) {
				return null;
			}
			//创建一个XmlPullParser实例
			XmlPullParser xrp = Xml.newPullParser();
			//设置文件编码方式
			xrp.setInput(is, "UTF-8");
			//创建要返回的Resource对象
			InteractionResource interactionResource = new InteractionResource();
			// The list is created before parsing so that frame elements can append to it. A
			// package with no frame elements yields an empty list, not null.
			interactionResource.setImgSrc(new ArrayList<String>());
			//获取第一个节点类型
			int eventType = xrp.getEventType();
			//开始遍历
			while (XmlPullParser.END_DOCUMENT != eventType) {
				if (XmlPullParser.START_TAG == eventType) {
					String name = xrp.getName();
					if (TAG_PARENT.equals(name)) {
						String tempType = xrp.getAttributeValue(null,TAG_TYPE);
						// A missing width or height attribute becomes 0. A non-numeric value
						// throws NumberFormatException, which neither catch clause handles, so it
						// reaches the caller after finally closes the stream.
						int tempWidth =(null == xrp.getAttributeValue(null,TAG_WIDTH))?0:Integer.parseInt(xrp.getAttributeValue(null, TAG_WIDTH));
						int tempHeight =(null == xrp.getAttributeValue(null,TAG_HEIGHT))?0:Integer.parseInt(xrp.getAttributeValue(null, TAG_HEIGHT));
						interactionResource.setType(tempType);
						interactionResource.setWidth(tempWidth);
						interactionResource.setHeight(tempHeight);
						// Frame counts are read only for the pics type; for gif they are not set
						// here.
						if (TYPE_IMG.equals(tempType)) {
							int tempSecondFrames =(null == xrp.getAttributeValue(null,TAG_SECONDFRAMES))?0: Integer.parseInt(xrp.getAttributeValue(null, TAG_SECONDFRAMES));
							int tempFrames = (null == xrp.getAttributeValue(null,TAG_FRAMES))?0:Integer.parseInt(xrp.getAttributeValue(null, TAG_FRAMES));
							
							interactionResource.setSecongFrames(tempSecondFrames);
							interactionResource.setFrames(tempFrames);
						}
					} else if (TAG_GIF.equals(name)) {
						// If there are several gif elements, the last one wins, because each
						// overwrites the previous path.
						interactionResource.setGifSrc(path +File.separator+ xrp.getAttributeValue(null, TAG_FILENAME));
					} else if (TAG_FRAME.equals(name)) {
						// Frame paths are kept in document order, which is the order the image
						// list is built in.
						interactionResource.getImgSrc().add(path +File.separator+ xrp.getAttributeValue(null, TAG_FILENAME));
					}
				}
				eventType = xrp.next();
			}
			
			if(null != is){
				is.close();
			}
			return interactionResource;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This is reached only after a caught exception. When Animate.xml is absent, getXmlConfig
		// throws FileNotFoundException, which is an IOException, so a missing descriptor yields
		// null.
		return null;
	}

	/**
	 * 获取读取xml文件的InputStream
	 * @param pathStr 素材包的文件路径
	 * @return InputStream
	 * @throws IOException
	 */
	private InputStream getXmlConfig(String pathStr) throws IOException {
		String configFilePath = pathStr + NAME_XMLCONFIG;
		File configFile = new File(configFilePath);
		InputStream is = new FileInputStream(configFile);
		return is;
	}
}
