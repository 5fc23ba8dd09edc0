/*
 * Builds the JSON body of a request for ProtocolBL: toJson walks only the fields declared on the
 * concrete subclass, not inherited ones, and puts each under its own name, so ver 3 and shopid 5
 * give {"ver":3,"shopid":5}.
 */
package cn.galrinix.protocol.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 请求数据的基类，各请求 bean 继承此类
 */
public abstract class ReqBodyBaseBean {

	/**
	 * 把请求类中声明的字段转为 JSON，字段名即为键，null 值写为 JSON 的 null。
	 * @return 请求的 JSON 对象
	 * @throws JSONException 字段值不能放入 JSON 时
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		for (Field field : getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				// JSONObject.NULL keeps the key in the output, because putting a plain null would
				// remove the key instead.
				jsonObject.put(field.getName(), value == null ? JSONObject.NULL : value);
			} catch (IllegalAccessException e) {
				throw new JSONException(field.getName() + ": " + e.getMessage());
			}
		}
		return jsonObject;
	}

}
