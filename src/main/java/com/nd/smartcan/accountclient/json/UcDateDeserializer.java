/*
 * A Jackson deserializer that parses a JSON string into a `Date` using the shared
 * `UC_TIME_FORMAT`.
 */
package com.nd.smartcan.accountclient.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/**
 * @ClassName: UcDateDeserializer
 * @Description: 自定义日期格式化转换
 */
public class UcDateDeserializer extends JsonDeserializer<Date> {
	private static final String TAG = "UcDateDeserializer";

	/**
	 * 将String类型转为Date, 解析失败时返回null
	 */
	@Override
	public Date deserialize(JsonParser jsonParser,
			DeserializationContext context) throws IOException,
			JsonProcessingException {
		// Takes the raw text of the current token, whatever its JSON type.
		String date = jsonParser.getText();
		Date r = null;
		try {
			r = UCManagerConstant.UC_TIME_FORMAT.parse(date);
		} catch (ParseException e) {
			Logger.w(TAG, "deserialize:" + e.getMessage());
		}
		// Null on a parse failure, so a badly formatted date leaves the field null instead of
		// failing the whole object.
		return r;
	}

}
